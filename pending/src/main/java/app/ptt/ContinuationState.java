package app.ptt;

public final class ContinuationState extends S4.c_2 {
    public a5.a_2 failure;
    public a5.l success;
    public a5.l action;
    public Object value;
    public int flags;

    public ContinuationState(final Q4.d_2 continuation) {
        super(continuation);
    }

    /**
     * Resume entry for sendWithRetry. The sign bit of flags marks a resumed call.
     */
    @Override
    public final Object n(final Object result) {
        this.value = result;
        flags |= Integer.MIN_VALUE;
        return RequestRetrier.sendWithRetry(null, null, null, this);
    }
}
