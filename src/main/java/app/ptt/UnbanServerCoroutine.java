package app.ptt;

import ptt.Channel;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

/**
 * Lifts a server-level ban on an occupant, sending the text typed in the input as the reason.
 */
public final class UnbanServerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant target;
    public final Channel server;
    public final EditText input;

    public UnbanServerCoroutine(MainActivity act, ChannelOccupant t, Channel s, EditText text, Continuation completion) {
        super(2, completion);
        this.activity = act;
        this.target = t;
        this.server = s;
        this.input = text;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        return ((UnbanServerCoroutine) create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        return new UnbanServerCoroutine(this.activity, this.target, this.server, this.input, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        ApiClient audioRoute = this.activity.getAudioRoute();
        String token = this.activity.accessToken;
        // Requires a signed-in session. A null access token fails here before any request is made.
        Intrinsics.checkNotNull(token);
        String occupantId = this.target.id;
        // The server may be null, in which case a null slug is passed to moderateUser.
        Channel channel = this.server;
        // The reason is sent exactly as typed, with no trimming. An empty box sends an empty
        // string.
        audioRoute.moderateUser(token, occupantId, channel == null ? null : channel.slug, "unban_server", 300, this.input.getText().toString());
        return Unit.INSTANCE;
    }
}
