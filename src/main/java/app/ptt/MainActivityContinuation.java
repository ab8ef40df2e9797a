/*
 * Holds the saved locals, the resume result and the state label for a suspended
 * MainActivity.fetchOccupant call. On resume it sets the sign bit of label and calls fetchOccupant
 * again with this object, passing null for the other arguments.
 */
package app.ptt;

import kotlin.coroutines.Continuation;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class MainActivityContinuation extends ContinuationImpl {
    public ChannelOccupant channelData;
    public MainActivity activity;
    public Object result;
    public int label;
    public String token;

    public MainActivityContinuation(Continuation continuation) {
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // ORing in Integer.MIN_VALUE sets only the sign bit, so the lower bits keep the state
        // number.
        this.label |= Integer.MIN_VALUE;
        return MainActivity.fetchOccupant(null, null, null, this);
    }
}
