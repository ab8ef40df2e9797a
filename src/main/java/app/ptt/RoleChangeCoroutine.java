/*
 * Single-argument suspend lambda that runs one private-room or role request for a channel slug,
 * and kind picks which. Kinds 0 and 3 leave a private room, 1 starts one as "visible" and 2 as
 * "one_way". Any other kind toggles an occupant's operator roles. invoke copies the instance with
 * the given continuation and runs the body at once, returning Unit. The body never suspends, so
 * exceptions from ApiClient reach the caller of invoke.
 */
package app.ptt;

import ptt.Channel;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class RoleChangeCoroutine
extends SuspendLambda
implements Function1<Object, Object> {
    public final int kind;
    public final MainActivity activity;
    public final String slug;
    /**
     * Holds a Channel for kinds 0 to 3 and a ChannelOccupant otherwise; a mismatch throws
     * ClassCastException in invoke.
     */
    public final Object target;

    public RoleChangeCoroutine(MainActivity mainActivity, String string2, Object object, Continuation continuation, int n) {
        super(1, continuation);
        this.kind = n;
        this.activity = mainActivity;
        this.slug = string2;
        this.target = object;
    }

    @Override
    public final Object invoke(Object object) {
        switch (this.kind) {
            case 0: {
                Continuation continuation = (Continuation) object;
                // Each copy carries the same kind as its branch, so invokeSuspend takes the
                // matching branch.
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 0);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 1: {
                Continuation continuation = (Continuation) object;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 1);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 2: {
                Continuation continuation = (Continuation) object;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 2);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            case 3: {
                Continuation continuation = (Continuation) object;
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, (Channel) this.target, continuation, 3);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
            default: {
                Continuation continuation = (Continuation) object;
                ChannelOccupant occupant = (ChannelOccupant) this.target;
                // Any kind outside 0 to 3 is copied as 4, which invokeSuspend still routes to the
                // default branch.
                RoleChangeCoroutine coroutine = new RoleChangeCoroutine(this.activity, this.slug, occupant, continuation, 4);
                Unit unit = Unit.INSTANCE;
                coroutine.invokeSuspend(unit);
                return unit;
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object object) {
        // The empty list is passed as the options argument to both startPrivateRoom calls.
        EmptyList emptyOptions = EmptyList.INSTANCE;
        Unit unit = Unit.INSTANCE;
        Object target = this.target;
        String slug = this.slug;
        MainActivity activity = this.activity;
        switch (this.kind) {
            case 0: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                // The activity-level slug goes first and the target channel's slug second; kind 3
                // repeats this call unchanged.
                activity.getAudioRoute().leavePrivateRoom(slug, ((Channel) target).slug);
                return unit;
            }
            case 1: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                // Kinds 1 and 2 differ only in the mode string, "visible" here and "one_way"
                // below.
                activity.getAudioRoute().startPrivateRoom(slug, ((Channel) target).slug, "visible", emptyOptions);
                return unit;
            }
            case 2: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                activity.getAudioRoute().startPrivateRoom(slug, ((Channel) target).slug, "one_way", emptyOptions);
                return unit;
            }
            case 3: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                activity.getAudioRoute().leavePrivateRoom(slug, ((Channel) target).slug);
                return unit;
            }
            default: {
                CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
                ResultKt.throwOnFailure(object);
                int marker = MainActivity.STATIC_INIT_MARKER;
                // The first admin whose id equals the occupant's id is taken; the loop leaves
                // found null once the list is exhausted.
                Iterator iterator = activity.getAudioRoute().listAdminUsers(slug).iterator();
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
                    // This exception is thrown when no admin matches and propagates out of invoke.
                    throw new IllegalStateException("user_not_found");
                }
                Object roles = account.roles;
                // Toggles operator rights: an operator or moderator loses them, anyone else becomes global operator
                int wasOperator = !((List) roles).contains("global_operator") && !((List) roles).contains("moderator") ? 0 : 1;
                // toMutableSet drops duplicate roles and keeps their first-seen order.
                Set set = CollectionsKt.toMutableSet((Collection) roles);
                set.remove("moderator");
                set.remove("global_operator");
                if (wasOperator == 0) {
                    set.add("global_operator");
                }
                // Roles [moderator] lose moderator, leaving an empty set, so "user" is added.
                // Roles [user] get global_operator and become [user, global_operator]. Roles []
                // become [global_operator].
                if (set.isEmpty()) {
                    set.add("user");
                }
                List list = CollectionsKt.toList(set);
                // The whole account and the new role list go to one update call; no other field is
                // changed here.
                ApiClient.updateAdminUser(activity.getAudioRoute(), slug, account, list);
                return unit;
            }
        }
    }
}
