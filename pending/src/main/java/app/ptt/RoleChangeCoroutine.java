package app.ptt;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * kind chooses the action. Kinds 0 and 3 leave the private room, 1 starts a "visible" room, 2 a
 * "one_way" room, and anything else toggles operator roles. target is a Channel for kinds 0 to 3
 * and a ChannelOccupant otherwise.
 */
public final class RoleChangeCoroutine
extends S4.i_2
implements a5.l {
    public final int kind;
    public final MainActivity activity;
    public final String slug;
    public final Object target;

    public RoleChangeCoroutine(MainActivity mainActivity, String string2, Object object, Q4.d_2 continuation, int n) {
        super(1, continuation);
        this.kind = n;
        this.activity = mainActivity;
        this.slug = string2;
        this.target = object;
    }

    /**
     * Creates a new instance of the same kind and runs it immediately. The default branch always
     * passes 4, so any kind above 3 behaves as 4. A target of the wrong type fails here with
     * ClassCastException.
     */
    @Override
    public final Object a(Object object) {
        switch (this.kind) {
            case 0: {
                Q4.d_2 continuation = (Q4.d_2) object;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 0);
                M4.x_2 unit = M4.x_2.a;
                coroutine.n(unit);
                return unit;
            }
            case 1: {
                Q4.d_2 continuation = (Q4.d_2) object;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 1);
                M4.x_2 unit = M4.x_2.a;
                coroutine.n(unit);
                return unit;
            }
            case 2: {
                Q4.d_2 continuation = (Q4.d_2) object;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 2);
                M4.x_2 unit = M4.x_2.a;
                coroutine.n(unit);
                return unit;
            }
            case 3: {
                Q4.d_2 continuation = (Q4.d_2) object;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 3);
                M4.x_2 unit = M4.x_2.a;
                coroutine.n(unit);
                return unit;
            }
            default: {
                Q4.d_2 continuation = (Q4.d_2) object;
                ChannelOccupant occupant = (ChannelOccupant) this.target;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, occupant, continuation, 4);
                M4.x_2 unit = M4.x_2.a;
                coroutine.n(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object n(Object object) {
        N4.s_2 emptyOptions = N4.s_2.o;
        M4.x_2 unit = M4.x_2.a;
        Object target = this.target;
        String slug = this.slug;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
                l3.a_2.h0(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                activity.getAudioRoute().leavePrivateRoom(slug, ((Channel) target).slug);
                return unit;
            }
            case 1: {
                R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
                l3.a_2.h0(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                activity.getAudioRoute().startPrivateRoom(slug, ((Channel) target).slug, "visible", emptyOptions);
                return unit;
            }
            case 2: {
                R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
                l3.a_2.h0(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                activity.getAudioRoute().startPrivateRoom(slug, ((Channel) target).slug, "one_way", emptyOptions);
                return unit;
            }
            case 3: {
                R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
                l3.a_2.h0(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                activity.getAudioRoute().leavePrivateRoom(slug, ((Channel) target).slug);
                return unit;
            }
            default: {
                R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
                l3.a_2.h0(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                // The first account whose id equals the occupant's id is used. No match throws
                // IllegalStateException("user_not_found") and nothing is updated.
                Iterator iterator = activity.getAudioRoute().listUsers(slug).iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!((AdminAccount) found).id.equals(((ChannelOccupant) target).id));
                AdminAccount account = (AdminAccount) found;
                if (account == null) {
                    throw new IllegalStateException("user_not_found");
                }
                Object roles = account.roles;
                // Toggles operator rights: an operator or moderator loses them, anyone else becomes global operator
                int wasOperator = !((List) roles).contains("global_operator") && !((List) roles).contains("moderator") ? 0 : 1;
                Set set = N4.k_2.Y0((Collection) roles);
                set.remove("moderator");
                set.remove("global_operator");
                if (wasOperator == 0) {
                    set.add("global_operator");
                }
                // The role list is never sent empty. Removing someone's only role leaves "user".
                if (set.isEmpty()) {
                    set.add("user");
                }
                List list = N4.k_2.V0(set);
                // The whole role list is sent, so roles other than moderator and global_operator
                // are kept as they were.
                ApiClient.updateAdminUser(activity.getAudioRoute(), slug, account, list);
                return unit;
            }
        }
    }
}
