package app.ptt;

/**
 * Yields true only for CONNECTED or DISCONNECTED; every other state gives false. Each call builds
 * a new instance, so state is not shared between calls.
 */
public final class ConnectionStateCoroutine extends S4.i_2 implements a5.p_2 {
    public Object state;

    @Override
    public final Object g(Object value, Object completion) {

        q4.O0_2 connectionState = (q4.O0_2) value;
        return ((ConnectionStateCoroutine) l((Q4.d_2) completion, connectionState)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object value) {
        ConnectionStateCoroutine coroutine = new ConnectionStateCoroutine(2, completion);
        coroutine.state = value;
        return coroutine;
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        q4.O0_2 current = (q4.O0_2) this.state;
        return current == q4.O0_2.CONNECTED || current == q4.O0_2.DISCONNECTED;
    }

    public ConnectionStateCoroutine(int i, Q4.d_2 completion) {
        super(i, completion);
    }
}
