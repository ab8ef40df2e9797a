/*
 * Updates one occupant's channel authority on the server as a single-argument suspend block.
 * $version 0 writes sessionTx, and any other value writes sessionRx. Each branch sends the
 * negation of $isTransmitting, so passing true writes false and passing false writes true. invoke
 * builds a fresh instance for the passed continuation and runs it immediately, and failures are
 * rethrown unchanged.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class SessionStateCoroutine extends SuspendLambda implements Function1<Object, Object> {
    public final int $version;
    public final MainActivity $activity;
    public final String $authToken;
    public final Channel $channel;
    public final ChannelOccupant $member;
    /**
     * Current state of the permission selected by $version; the update writes its opposite.
     */
    public final boolean $isTransmitting;

    public SessionStateCoroutine(MainActivity mainActivity, String str, Channel channel, ChannelOccupant channelOccupant, boolean z, Continuation continuation, int i) {
        super(1, continuation);
        this.$version = i;
        this.$activity = mainActivity;
        this.$authToken = str;
        this.$channel = channel;
        this.$member = channelOccupant;
        this.$isTransmitting = z;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.$version;
        Continuation continuation = (Continuation) obj;
        switch (i) {
            case 0:
                // Passes the same version on, so the copy runs the same branch.
                return new SessionStateCoroutine(this.$activity, this.$authToken, this.$channel, this.$member, this.$isTransmitting, continuation, 0).invokeSuspend(Unit.INSTANCE);
            default:
                return new SessionStateCoroutine(this.$activity, this.$authToken, this.$channel, this.$member, this.$isTransmitting, continuation, 1).invokeSuspend(Unit.INSTANCE);
        }
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            int i = this.$version;
            switch (i) {
                case 0:
                    ResultKt.throwOnFailure(obj);
                    ApiClient apiClient = this.$activity.getAudioRoute();
                    String str = this.$authToken;
                    String str2 = this.$channel.slug;
                    String str3 = this.$member.id;
                    // Example: $isTransmitting true sends {"sessionTx":false} for the member's id
                    // in the channel's slug.
                    apiClient.updateChannelAuthority(str, str2, str3, new JSONObject().put("sessionTx", !this.$isTransmitting));
                    return Unit.INSTANCE;
                default:
                    ResultKt.throwOnFailure(obj);
                    ApiClient apiClient2 = this.$activity.getAudioRoute();
                    String str4 = this.$authToken;
                    String str5 = this.$channel.slug;
                    String str6 = this.$member.id;
                    // Same request shape as the first branch, but for the receive flag. Example:
                    // $isTransmitting false sends {"sessionRx":true}.
                    apiClient2.updateChannelAuthority(str4, str5, str6, new JSONObject().put("sessionRx", !this.$isTransmitting));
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
