/*
 * Coroutine body that asks the server to pull a channel occupant into a private room with the
 * action "invite". It uses the activity's ApiClient and access token, and hands back whatever
 * pullPrivateRoom returns.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SendInviteCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel user;
    public final ChannelOccupant target;

    public SendInviteCoroutine(MainActivity mainActivity, Channel channel, ChannelOccupant channelOccupant, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.user = channel;
        this.target = channelOccupant;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result is rethrown before the request is made.
        ResultKt.throwOnFailure(obj);
        ApiClient apiClient = this.activity.getAudioRoute();
        String str = this.activity.accessToken;
        // The channel is dereferenced directly here, so both accessToken and user must be
        // non-null. Otherwise the call throws before any request is sent.
        Intrinsics.checkNotNull(str);
        return apiClient.pullPrivateRoom(str, this.user.slug, this.target.id, "invite");
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Runs a fresh copy made by create and passes its result back to the caller.
        return ((SendInviteCoroutine) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the activity, channel and target into a new instance for each run.
        return new SendInviteCoroutine(this.activity, this.user, this.target, continuation);
    }
}
