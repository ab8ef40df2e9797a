/*
 * A suspend lambda used as a test on a LiveKit Room.State. It returns true for CONNECTED or
 * DISCONNECTED and false for every other state. It never suspends: invoke makes a fresh instance
 * that carries the state and runs its body at once.
 */
package app.ptt;

import io.livekit.android.room.Room;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class ConnectionStateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public Object state;

    @Override
    public final Object invoke(Object value, Object completion) {

        Room.State connectionState = (Room.State) value;
        // Each call gets its own instance, so concurrent tests never share the state field.
        return ((ConnectionStateCoroutine) create(connectionState, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Arity 2 matches Function2; the state is stored on the new instance rather than on this
        // one.
        ConnectionStateCoroutine coroutine = new ConnectionStateCoroutine(2, completion);
        coroutine.state = value;
        return coroutine;
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        Room.State current = (Room.State) this.state;
        // The Boolean is autoboxed as the lambda's result; for example, CONNECTING yields false.
        return current == Room.State.CONNECTED || current == Room.State.DISCONNECTED;
    }

    public ConnectionStateCoroutine(int i, Continuation completion) {
        super(i, completion);
    }
}
