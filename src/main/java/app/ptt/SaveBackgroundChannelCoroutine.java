/*
 * Launches saveBackgroundChannelCoroutine as a coroutine body that carries the repository,
 * activity, user key, channel, user id, dialog and submit button. invoke copies the body through
 * create onto the caller's continuation and starts it at label 0. Label 0 makes the single call,
 * passing this object as the continuation. When the call suspends, its resume comes back into
 * label 1, which does nothing but rethrow a failure.
 */
package app.ptt;

import android.view.View;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * Coroutine body of SaveBackgroundChannelCoroutine.kt: runs its suspend function saveBackgroundChannelCoroutine with the captured values.
 */
public final class SaveBackgroundChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final AccountRepository store;
    public final MainActivity activity;
    public final String userKey;
    public final Channel account;
    public final String userId;
    public final AlertDialog dialog;
    public final View submitButton;
    /**
     * Coroutine state: 0 before saveBackgroundChannelCoroutine is called and 1 after, which keeps
     * a resume from making the call a second time.
     */
    public int label;

    public SaveBackgroundChannelCoroutine(AccountRepository store, MainActivity activity, String userKey, Channel account, String userId, AlertDialog dialog, View submitButton, Continuation continuation) {
        // Arity 2 corresponds to Function2's scope and continuation.
        super(2, continuation);
        this.store = store;
        this.activity = activity;
        this.userKey = userKey;
        this.account = account;
        this.userId = userId;
        this.dialog = dialog;
        this.submitButton = submitButton;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A separate instance for each launch means label starts at 0 every time, while the
        // captured values stay the same.
        return ((SaveBackgroundChannelCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Every captured value is carried into the copy; a field added to the class must also be
        // passed here, or the launched body will not have it.
        return new SaveBackgroundChannelCoroutine(this.store, this.activity, this.userKey, this.account, this.userId, this.dialog, this.submitButton, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so that the resume following a suspension enters case 1 and
                // does not repeat the save.
                this.label = 1;
                // This object goes last as the continuation; the other arguments follow the order
                // of saveBackgroundChannelCoroutine's parameters.
                Object value = SaveBackgroundChannelCoroutineKt.saveBackgroundChannelCoroutine(this.store, this.activity, this.userKey, this.account, this.userId, this.dialog, this.submitButton, this);
                if (value == suspended) {
                    return suspended;
                }
                // A value returned without suspending is dropped; the body only yields Unit.
                return Unit.INSTANCE;
            case 1:
                // The resume value is the result of the save call: a failure is thrown into the
                // launching coroutine, and a success is ignored.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // Only labels 0 and 1 are ever set, so reaching this branch means a resume
                // happened without invoke starting the body first.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
