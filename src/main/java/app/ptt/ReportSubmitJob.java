/*
 * Launches reportSubmitJob as a coroutine body holding ten captured values. invoke makes a copy
 * through create that is tied to the caller's continuation, then runs it from label 0. Label 0
 * hands every captured value and this continuation to reportSubmitJob. When that call suspends,
 * the resume comes back into label 1, which has no work left except surfacing a failure.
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

/**
 * Coroutine body of ReportSubmitJob.kt: runs its suspend function reportSubmitJob with the captured values.
 */
public final class ReportSubmitJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String token;
    public final ChannelOccupant report;
    public final String category;
    public final String detail;
    public final String contact;
    public final String extra;
    public final int generation;
    public final AlertDialog dialog;
    public final View sendButton;
    /**
     * 0 until reportSubmitJob has been called, then 1; it decides which branch a resume enters.
     */
    public int label;

    public ReportSubmitJob(MainActivity activity, String token, ChannelOccupant report, String category, String detail, String contact, String extra, int generation, AlertDialog dialog, View sendButton, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.token = token;
        this.report = report;
        this.category = category;
        this.detail = detail;
        this.contact = contact;
        this.extra = extra;
        this.generation = generation;
        this.dialog = dialog;
        this.sendButton = sendButton;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A new instance per invoke keeps one launch's label from leaking into another that reuses
        // the same captured arguments.
        return ((ReportSubmitJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Every captured field has to be passed on here; a field left out of this copy would reach
        // reportSubmitJob as its default value, not as the launched value.
        return new ReportSubmitJob(this.activity, this.token, this.report, this.category, this.detail, this.contact, this.extra, this.generation, this.dialog, this.sendButton, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call, because once the call suspends, the only way back into this
                // body is a resume, and that must skip the call.
                this.label = 1;
                // The argument order follows reportSubmitJob's parameter list, and this object is
                // passed last as the continuation.
                Object value = ReportSubmitJobKt.reportSubmitJob(this.activity, this.token, this.report, this.category, this.detail, this.contact, this.extra, this.generation, this.dialog, this.sendButton, this);
                if (value == suspended) {
                    return suspended;
                }
                // A result returned directly is not kept; the coroutine ends with Unit.
                return Unit.INSTANCE;
            case 1:
                // A Result failure from the resumed call is thrown from here to the launching
                // scope; any value it carries is discarded.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            // No shown code sets any other label, so this branch can only be reached by a resume
            // that was not preceded by invoke.
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
