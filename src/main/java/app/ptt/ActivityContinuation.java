/*
 * Suspension frame for MainActivity.applyParticipantUpdate. When resumed, it stores the result,
 * sets the sign bit of flags so the callee sees a resumed call, and calls the function again with
 * this frame.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ActivityContinuation extends ContinuationImpl {
    public final MainActivity owner;
    public ChannelOccupant activity;
    public Object value;
    public int flags;
    public MainActivity savedActivity;


    public ActivityContinuation(final MainActivity sessionController, final ContinuationImpl completion) {
        super(completion);
        this.owner = sessionController;
    }

    @Override
    public final Object invokeSuspend(final Object result) {
        this.value = result;
        flags |= Integer.MIN_VALUE;
        return MainActivity.applyParticipantUpdate(owner, null, this);
    }
}
