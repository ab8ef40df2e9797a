/*
 * Wraps one call of removeAnswer in a Kotlin coroutine whose state lives in label: state 0 makes
 * the call, and state 1 is the resumption after removeAnswer suspended. Either path ends with
 * Unit, so removeAnswer's own return value is dropped. invoke never runs the receiving object
 * itself; it runs a fresh copy made by create, so every launch starts at label 0 with the same
 * nine captured values.
 */
package app.ptt;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import java.util.ArrayList;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of AnswerRemovalJob.kt: runs its suspend function removeAnswer with the captured values.
 */
public final class AnswerRemovalJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final int mode;
    public final MainActivity activity;
    public final String id;
    public final ArrayList index;
    public final AlertDialog answerDialog;
    public final AlertDialog listDialog;
    public final AppCompatButton saveButton;
    public final String answerId;
    public final int questionNumber;
    /**
     * State of the coroutine: 0 before removeAnswer is called, 1 once it has been called; any
     * other value fails.
     */
    public int label;

    public AnswerRemovalJob(int mode, MainActivity activity, String id, ArrayList index, AlertDialog answerDialog, AlertDialog listDialog, AppCompatButton saveButton, String answerId, int questionNumber, Continuation continuation) {
        // Arity 2 matches Function2: the scope and the continuation.
        super(2, continuation);
        this.mode = mode;
        this.activity = activity;
        this.id = id;
        this.index = index;
        this.answerDialog = answerDialog;
        this.listDialog = listDialog;
        this.saveButton = saveButton;
        this.answerId = answerId;
        this.questionNumber = questionNumber;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((AnswerRemovalJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new AnswerRemovalJob(this.mode, this.activity, this.id, this.index, this.answerDialog, this.listDialog, this.saveButton, this.answerId, this.questionNumber, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, so a resumption after a suspension lands in case 1 and does
                // not call removeAnswer a second time.
                this.label = 1;
                Object value = AnswerRemovalJobKt.removeAnswer(this.mode, this.activity, this.id, this.index, this.answerDialog, this.listDialog, this.saveButton, this.answerId, this.questionNumber, this);
                // COROUTINE_SUSPENDED means removeAnswer will later resume this object, which it
                // received as its continuation.
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure of removeAnswer arrives here as result and is rethrown to the caller.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
