package app.ptt;

/**
 * Coroutine body that reads a device location through the ApiClient from services.cacheStore,
 * passing params.p, path and query.
 */
public final class ServerRequestTask extends S4.i_2 implements a5.p_2 {
    public final LocationPermissionManager services;
    public final M4.h_2 params;
    public final String path;
    public final String query;

    public ServerRequestTask(LocationPermissionManager services, M4.h_2 params, String path, String query, Q4.d_2 completion) {
        super(2, completion);
        this.services = services;
        this.params = params;
        this.path = path;
        this.query = query;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((ServerRequestTask) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new app.ptt.ServerRequestTask(this.services, this.params, this.path, this.query, completion);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        // cacheStore.b() is called on each run, not at construction, so every copy made by l uses
        // what the store yields at that moment.
        return ((ApiClient) this.services.cacheStore.b()).getUserDeviceLocation((String) this.params.p, this.path, this.query);
    }
}
