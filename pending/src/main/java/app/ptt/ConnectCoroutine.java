package app.ptt;

public final class ConnectCoroutine extends S4.i_2 implements a5.p_2 {
    public final LocationPermissionManager controller;
    public final M4.h_2 account;

    public ConnectCoroutine(LocationPermissionManager locationPermissionManager, M4.h_2 pair2, Q4.d_2 continuation) {
        super(2, continuation);
        this.controller = locationPermissionManager;
        this.account = pair2;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        ConnectCoroutine coroutine = (ConnectCoroutine) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new ConnectCoroutine(this.controller, this.account, continuation);
    }

    /**
     * Reports the device location with true and null through the ApiClient from
     * controller.cacheStore. It uses account.p, not account.o.
     */
    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        ((ApiClient) this.controller.cacheStore.b()).updateDeviceLocation((String) this.account.p, true, null);
        return M4.x_2.a;
    }
}
