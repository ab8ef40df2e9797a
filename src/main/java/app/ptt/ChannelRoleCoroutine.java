/*
 * Runs one of two server updates as a single-argument suspend block, chosen by $version. Version 0
 * changes the signed-in user's self-follow state for a channel. Version 1 adds or removes the
 * technical_team role on a channel occupant's admin account. invoke builds a fresh copy bound to
 * the given continuation and runs it at once; both branches finish without suspending and return
 * Unit. Errors from the API calls reach the caller unchanged through sneakyThrow.
 */
package app.ptt;

import ptt.Channel;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import java.net.URLEncoder;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

public final class ChannelRoleCoroutine extends SuspendLambda implements Function1<Object, Object> {
    /**
     * Branch selector fixed by the constructor: 0 for the Channel form, 1 for the ChannelOccupant
     * form.
     */
    public final int $version;
    public final boolean $enable;
    public final MainActivity $activity;
    public final String $authToken;
    /**
     * Holds a Channel when $version is 0 and a ChannelOccupant otherwise; each branch casts it
     * back.
     */
    public final Object $target;

    public ChannelRoleCoroutine(Channel channel, Continuation continuation, String str, MainActivity mainActivity, boolean z) {
        super(1, continuation);
        this.$version = 0;
        this.$enable = z;
        this.$activity = mainActivity;
        this.$authToken = str;
        this.$target = channel;
    }

    public ChannelRoleCoroutine(MainActivity mainActivity, String str, ChannelOccupant channelOccupant, boolean z, Continuation continuation) {
        super(1, continuation);
        this.$version = 1;
        this.$activity = mainActivity;
        this.$authToken = str;
        this.$target = channelOccupant;
        this.$enable = z;
    }

    @Override
    public final Object invoke(Object obj) {
        // Copies the captured values into a new instance so each call has its own continuation.
        // Calling the matching constructor keeps the same branch.
        int i = this.$version;
        Continuation continuation = (Continuation) obj;
        switch (i) {
            case 0:
                return new ChannelRoleCoroutine((Channel) this.$target, continuation, this.$authToken, this.$activity, this.$enable).invokeSuspend(Unit.INSTANCE);
            default:
                return new ChannelRoleCoroutine(this.$activity, this.$authToken, (ChannelOccupant) this.$target, this.$enable, continuation).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            int i = this.$version;
            switch (i) {
                case 0:
                    // A failure result passed in is rethrown before any request is made.
                    ResultKt.throwOnFailure(obj);
                    Channel channel = (Channel) this.$target;
                    // Enabling posts an empty JSON body to the channel's self-follow-policy
                    // endpoint. The slug is URL-encoded so reserved characters stay inside one
                    // path segment.
                    if (this.$enable) {
                        ApiClient apiClient = this.$activity.getAudioRoute();
                        String slug = channel.slug;
                        apiClient.requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/self-follow-policy",
                                "POST", "{}", this.$authToken);
                    } else {
                        this.$activity.getAudioRoute().selfReleaseChannel(this.$authToken, channel.slug);
                    }
                    return Unit.INSTANCE;
                default:
                    ResultKt.throwOnFailure(obj);
                    // Finds the occupant's account by scanning the whole admin user list for a
                    // matching id. The first match wins, and no match raises user_not_found.
                    Iterator it = this.$activity.getAudioRoute().listAdminUsers(this.$authToken).iterator();
                    Object next;
                    do {
                        if (!it.hasNext()) {
                            next = null;
                            break;
                        }
                        next = it.next();
                    } while (!((AdminAccount) next).id.equals(((ChannelOccupant) this.$target).id));
                    AdminAccount adminAccount = (AdminAccount) next;
                    if (adminAccount == null) {
                        throw new IllegalStateException("user_not_found");
                    }
                    // Works on a mutable copy of the roles, so adding a role already present or
                    // removing one that is absent changes nothing.
                    Set roles = CollectionsKt.toMutableSet((Collection) adminAccount.roles);
                    if (this.$enable) {
                        roles.add("technical_team");
                    } else {
                        roles.remove("technical_team");
                    }
                    // An account without roles falls back to the plain user role.
                    if (roles.isEmpty()) {
                        roles.add("user");
                    }
                    // Example: roles [technical_team] with $enable false become empty, then
                    // [user], and that list is passed to updateAdminUser.
                    List roleList = CollectionsKt.toList(roles);
                    ApiClient.updateAdminUser(this.$activity.getAudioRoute(), this.$authToken, adminAccount, roleList);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
