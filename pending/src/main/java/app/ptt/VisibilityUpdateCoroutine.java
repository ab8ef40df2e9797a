package app.ptt;

public final class VisibilityUpdateCoroutine extends S4.i_2 implements a5.p_2 {
    public final ApiClient repository;
    public final String roomId;
    public final String mode;

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        String mode = this.mode;
        return this.repository.getConnectionStatus(this.roomId, mode, true);
    }

    public VisibilityUpdateCoroutine(ApiClient clubRepository, String str, String str2, Q4.d_2 continuation) {
        this.repository = clubRepository;
        this.roomId = str;
        this.mode = str2;
        super(2, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((VisibilityUpdateCoroutine) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new VisibilityUpdateCoroutine(this.repository, this.roomId, this.mode, continuation);
    }
}
