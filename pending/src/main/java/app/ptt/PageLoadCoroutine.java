package app.ptt;

/**
 * Loads one key through the repository's loader and returns the result directly. The body never
 * suspends.
 */
public final class PageLoadCoroutine extends S4.i_2 implements a5.p_2 {
    public final GradeExchangeController repository;
    public final String key;

    public PageLoadCoroutine(GradeExchangeController gradeExchangeController, String str, Q4.d_2 continuation) {
        super(2, continuation);
        this.repository = gradeExchangeController;
        this.key = str;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new PageLoadCoroutine(this.repository, this.key, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((PageLoadCoroutine) l((Q4.d_2) obj2, (m5.B_2) obj)).n(M4.x_2.a);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        return this.repository.loader.load(this.key);
    }
}
