/*
 * Resume state for ChannelVideoCache.fetchCachedFile: invokeSuspend stores the resumed value in
 * result, sets the sign bit of label, then calls fetchCachedFile again with this object and a null
 * second argument.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class SuspendContinuation extends ContinuationImpl {
    public Pipe pipe;
    public Object result;
    public final ChannelVideoCache owner;
    public int label;

    public SuspendContinuation(ChannelVideoCache channelVideoCache, ContinuationImpl completion) {
        super(completion);
        this.owner = channelVideoCache;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ChannelVideoCache.fetchCachedFile((ChannelVideoCache) this.owner, null, this);
    }
}
