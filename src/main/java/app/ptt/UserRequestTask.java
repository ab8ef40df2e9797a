/*
 * Launches the privacy entry of the user menu as a coroutine that forwards to blockUserTask. The
 * request version, activity, token and user are captured once and copied by create into each
 * instance, so the call receives the values given when the task was built. invokeSuspend makes the
 * call at label 0 and completes at label 1 after a suspension.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of the user menu's privacy entry: blockUserTask reloads the blocked ids and opens
 * "Privasi dan keamanan" for the user, unless a newer request or another token took over.
 */
public final class UserRequestTask extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * A plain int copy, so a later change to the value it was taken from does not alter what this
     * run passes on.
     */
    public final int requestVersion;
    public final MainActivity activity;
    public final String token;
    public final ChannelOccupant user;
    public int label;

    public UserRequestTask(int requestVersion, MainActivity activity, String token, ChannelOccupant user, Continuation continuation) {
        super(2, continuation);
        this.requestVersion = requestVersion;
        this.activity = activity;
        this.token = token;
        this.user = user;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserRequestTask) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserRequestTask(this.requestVersion, this.activity, this.token, this.user, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // When blockUserTask returns without suspending, its result is discarded and Unit
                // is returned at once.
                if (BlockUserTaskKt.blockUserTask(this.requestVersion, this.activity, this.token, this.user, this) == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
