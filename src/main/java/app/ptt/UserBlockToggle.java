/*
 * Wraps the suspend function UserBlockToggle of UserBlockToggleKt so it can be launched as a
 * (scope, continuation) function with one user's id, card data and block flag. invoke creates a
 * fresh instance through create and runs invokeSuspend. That makes the single call at label 0 and
 * finishes at label 1 if the call suspended.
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
 * Coroutine body of UserBlockToggle.kt: runs its suspend function UserBlockToggle with the captured values.
 */
public final class UserBlockToggle extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String userId;
    public final ChannelOccupant userInfo;
    /**
     * A primitive captured at construction and copied by create, so this run passes the flag given
     * when the task was built; a later change elsewhere does not reach it.
     */
    public final boolean blocked;
    public int label;

    public UserBlockToggle(MainActivity activity, String userId, ChannelOccupant userInfo, boolean blocked, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.userId = userId;
        this.userInfo = userInfo;
        this.blocked = blocked;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UserBlockToggle) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    /**
     * The first argument is ignored; copies differ only in the continuation they will resume.
     */
    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UserBlockToggle(this.activity, this.userId, this.userInfo, this.blocked, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = UserBlockToggleKt.UserBlockToggle(this.activity, this.userId, this.userInfo, this.blocked, this);
                if (value == suspended) {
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
