package app.ptt;

public final class HandleCoroutine extends S4.i_2 implements a5.p_2 {
    public final ChannelMediaCache cache;
    public final String key;

    public HandleCoroutine(ChannelMediaCache channelMediaCache, Q4.d_2 continuation, String str) {
        this.cache = channelMediaCache;
        this.key = str;
        super(2, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        // Builds a fresh instance bound to the given continuation and runs its body at once; the
        // scope argument is only cast.
        return ((HandleCoroutine) l((Q4.d_2) obj2, (m5.B_2) obj)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new HandleCoroutine(this.cache, continuation, this.key);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        // Eviction never suspends here, so the coroutine completes in a single step.
        this.cache.evict(this.key);
        return M4.x_2.a;
    }
}
