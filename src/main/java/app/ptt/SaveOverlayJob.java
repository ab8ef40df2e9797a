/*
 * Wraps one call to saveOverlay as a two-argument coroutine lambda that a coroutine builder can
 * start. invoke makes a fresh copy through create, bound to the caller's continuation, and runs
 * invokeSuspend on that copy. label then records whether saveOverlay is still to be called (0) or
 * has been called and the run is resuming with its outcome (1).
 */
package app.ptt;

import android.view.View;
import android.widget.CheckBox;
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
 * Coroutine body of SaveOverlayJob.kt: runs its suspend function saveOverlay with the captured values.
 */
public final class SaveOverlayJob extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * The overlay dialog's widgets and values as captured at launch. create hands all ten of them
     * unchanged to each new copy, so every run reads the same widgets.
     */
    public final MainActivity activity;
    public final String name;
    public final EditText titleField;
    public final EditText textField;
    public final CheckBox activeCheckBox;
    public final Integer durationSeconds;
    public final EditText startsAtField;
    public final EditText endsAtField;
    public final AlertDialog dialog;
    public final View view;
    /**
     * 0 before saveOverlay is called and 1 once it has been; any other value falls to the default
     * branch and throws.
     */
    public int label;

    public SaveOverlayJob(MainActivity activity, String name, EditText titleField, EditText textField, CheckBox activeCheckBox, Integer durationSeconds, EditText startsAtField, EditText endsAtField, AlertDialog dialog, View view, Continuation continuation) {
        // Arity 2 matches Function2's (scope, continuation) pair, and this continuation is resumed
        // when the body finishes.
        super(2, continuation);
        this.activity = activity;
        this.name = name;
        this.titleField = titleField;
        this.textField = textField;
        this.activeCheckBox = activeCheckBox;
        this.durationSeconds = durationSeconds;
        this.startsAtField = startsAtField;
        this.endsAtField = endsAtField;
        this.dialog = dialog;
        this.view = view;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // create ignores the scope argument, and the copy always starts with Unit as its result.
        return ((SaveOverlayJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveOverlayJob(this.activity, this.name, this.titleField, this.textField, this.activeCheckBox, this.durationSeconds, this.startsAtField, this.endsAtField, this.dialog, this.view, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                // A failed start result is rethrown here, before saveOverlay runs.
                ResultKt.throwOnFailure(result);
                // label is set before the call, so a resume after suspension enters case 1 instead
                // of calling saveOverlay a second time.
                this.label = 1;
                Object value = SaveOverlayJobKt.saveOverlay(this.activity, this.name, this.titleField, this.textField, this.activeCheckBox, this.durationSeconds, this.startsAtField, this.endsAtField, this.dialog, this.view, this);
                // COROUTINE_SUSPENDED means saveOverlay will resume this object later, and
                // returning it passes the suspension up to the caller.
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // On resume, result holds saveOverlay's outcome: an exception is rethrown, and any
                // other value is dropped in favour of Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
