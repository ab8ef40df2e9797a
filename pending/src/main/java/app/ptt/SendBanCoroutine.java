package app.ptt;

import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import a5.Function2;
import b5.Intrinsics;
import m5.CoroutineScope;
import M4.Unit;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;

/**
 * Sends a server-wide "ban_server" moderation for target, with the chosen banType and the typed
 * reason.
 */
public final class SendBanCoroutine extends SuspendLambda implements Function2 {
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
    public final Object n(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        ApiClient apiClient = this.activity.getAudioRoute();
        String str = this.activity.accessToken;
        Intrinsics.b(str);
        String str2 = this.target.id;
        Channel channel = this.user;
        // accessToken and the reason text are read when the body runs, not at creation. A null
        // channel sends no slug. The API result is discarded.
        apiClient.moderateUser(str, str2, channel != null ? channel.slug : null, "ban_server", this.banType, this.reasonField.getText().toString());
        return Unit.a;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // Each call runs a fresh copy made by l with the same fields and returns Unit.
        SendBanCoroutine coroutine = (SendBanCoroutine) l((Continuation) obj2, scope);
        Unit unit = Unit.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Continuation l(Continuation continuation, Object obj) {
        return new SendBanCoroutine(this.activity, this.target, this.user, this.banType, this.reasonField, continuation);
    }
}
