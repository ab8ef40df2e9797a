/*
 * Coroutine body that sends a server-wide ban for one channel occupant through the activity's
 * ApiClient. It never suspends: invokeSuspend makes a single moderateUser call with the access
 * token, the target's id, the channel slug or null, the action "ban_server", banType and the
 * reason text, then finishes with Unit.
 */
package app.ptt;

import ptt.Channel;
import android.widget.EditText;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SendBanCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant target;
    public final Channel user;
    public final int banType;
    public final EditText reasonField;

    public SendBanCoroutine(MainActivity mainActivity, ChannelOccupant channelOccupant, Channel channel, int i, EditText editText, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.target = channelOccupant;
        this.user = channel;
        this.banType = i;
        this.reasonField = editText;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine is resumed with a failure result, before any request is made.
        ResultKt.throwOnFailure(obj);
        ApiClient apiClient = this.activity.getAudioRoute();
        String str = this.activity.accessToken;
        // accessToken must be set; a null token throws here and the ban is not sent.
        Intrinsics.checkNotNull(str);
        String str2 = this.target.id;
        Channel channel = this.user;
        // The reason is read from the EditText when the body runs, not when the coroutine was
        // built, so edits made before it runs are included. A null channel sends a null slug
        // instead of failing.
        apiClient.moderateUser(str, str2, channel != null ? channel.slug : null, "ban_server", this.banType, this.reasonField.getText().toString());
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each call runs a fresh copy made by create with the same fields and returns Unit.
        SendBanCoroutine coroutine = (SendBanCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies all five captured values into a new instance bound to the given continuation.
        return new SendBanCoroutine(this.activity, this.target, this.user, this.banType, this.reasonField, continuation);
    }
}
