package app.ptt;

public final class SuspendContinuation extends S4.c_2 {
    public Pipe pipe;
    public Object result;
    public final ChannelVideoCache owner;
    public int label;

    public SuspendContinuation(ChannelVideoCache channelVideoCache, S4.c_2 completion) {
        super(completion);
        this.owner = channelVideoCache;
    }

    /**
     * Setting the sign bit of label marks this as a resumption before re-entering fetchCachedFile
     * with this continuation.
     */
    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChannelVideoCache.fetchCachedFile((ChannelVideoCache) this.owner, null, this);
    }
}
