/*
 * Runs usernameSaveJob once as a suspendable (scope, continuation) function, using the view,
 * activity, nickname, username field and confirm dialog captured at construction. invoke copies
 * these into a fresh instance through create and starts it. invokeSuspend calls usernameSaveJob
 * with itself as the continuation and returns COROUTINE_SUSPENDED or Unit.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of UsernameSaveJob.kt: runs its suspend function usernameSaveJob with the captured values.
 */
public final class UsernameSaveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final View view;
    public final MainActivity mainActivity;
    /**
     * The nickname is a String fixed at construction, while usernameInput is the widget itself;
     * usernameSaveJob receives both.
     */
    public final String nickname;
    public final EditText usernameInput;
    public final AlertDialog confirmDialog;
    /**
     * 0 means not yet started and 1 means the call was made; this is the only state kept across a
     * suspension.
     */
    public int label;

    public UsernameSaveJob(View view, MainActivity mainActivity, String nickname, EditText usernameInput, AlertDialog confirmDialog, Continuation continuation) {
        super(2, continuation);
        this.view = view;
        this.mainActivity = mainActivity;
        this.nickname = nickname;
        this.usernameInput = usernameInput;
        this.confirmDialog = confirmDialog;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UsernameSaveJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UsernameSaveJob(this.view, this.mainActivity, this.nickname, this.usernameInput, this.confirmDialog, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = UsernameSaveJobKt.usernameSaveJob(this.view, this.mainActivity, this.nickname, this.usernameInput, this.confirmDialog, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                // A resumed run ends here: throwOnFailure rethrows a failure of usernameSaveJob,
                // otherwise the coroutine completes with Unit.
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
