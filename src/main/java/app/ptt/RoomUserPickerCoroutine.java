/*
 * Starts pickUserForRoom for one channel, session and action type in a coroutine with two states.
 * invoke creates a copy bound to the caller's continuation and runs it from label 0, which makes
 * the single call. A suspension of that call returns the marker upward, and the resume enters
 * label 1, which only checks for a failure.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of RoomUserPickerCoroutine.kt: runs its suspend function pickUserForRoom with the captured values.
 */
public final class RoomUserPickerCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String channelName;
    public final Channel session;
    public final String actionType;
    /**
     * 0 before pickUserForRoom is called and 1 after it, so a resume after suspension does not
     * call it again.
     */
    public int label;

    public RoomUserPickerCoroutine(MainActivity activity, String channelName, Channel session, String actionType, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channelName = channelName;
        this.session = session;
        this.actionType = actionType;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke works on a new copy made by create, so every launch starts at label 0.
        return ((RoomUserPickerCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new RoomUserPickerCoroutine(this.activity, this.channelName, this.session, this.actionType, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Moved to 1 ahead of the call, because a resume after suspension has to enter
                // case 1.
                this.label = 1;
                Object value = RoomUserPickerCoroutineKt.pickUserForRoom(this.activity, this.channelName, this.session, this.actionType, this);
                if (value == suspended) {
                    return suspended;
                }
                // A result that did not suspend is discarded, and the coroutine ends with Unit.
                return Unit.INSTANCE;
            case 1:
                // A failure of pickUserForRoom comes back here as the resume value and is
                // rethrown; a success is ignored.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // Reached only with a label other than 0 or 1, which no shown path sets.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
