package app.ptt;

public final class ResumeContinuation extends S4.c_2 {
    public Object savedState;
    public Object result;
    public int label;

    public ResumeContinuation(Q4.d_2 completion) {
        super(completion);
    }

    /**
     * This stores the result and sets the top bit of label, then re-enters fetch with this same
     * continuation.
     */
    @Override
    public final Object n(Object obj) {
        this.result = obj;
        this.label |= Integer.MIN_VALUE;
        return ParallelFetchTask.fetch(0L, null, null, this);
    }
}
