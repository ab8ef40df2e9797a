/*
 * Starts startSessionJob as a two-argument suspend lambda. invoke clones this object through
 * create for the caller's continuation and runs the clone's invokeSuspend with Unit. The clone
 * passes itself as the continuation, so a suspended startSessionJob later resumes it at label 1.
 * There a failed result is rethrown, and otherwise Unit is returned. The ten captured values,
 * among them the int generation, are final and are passed on as they are.
 */
package app.ptt;

import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of StartSessionJob.kt: runs its suspend function startSessionJob with the captured values.
 */
public final class StartSessionJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ImageButton button;
    public final MainActivity activity;
    public final String channelId;
    public final String target;
    public final int generation;
    public final String roomId;
    public final String token;
    public final LinearLayout root;
    public final EditText input;
    public final ParsedBody callback;
    /**
     * 0 until startSessionJob is called and 1 after it; other values reach the default branch.
     */
    public int label;

    public StartSessionJob(ImageButton button, MainActivity activity, String channelId, String target, int generation, String roomId, String token, LinearLayout root, EditText input, ParsedBody callback, Continuation continuation) {
        super(2, continuation);
        this.button = button;
        this.activity = activity;
        this.channelId = channelId;
        this.target = target;
        this.generation = generation;
        this.roomId = roomId;
        this.token = token;
        this.root = root;
        this.input = input;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((StartSessionJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Keeps the constructor's order, with the continuation last, which is not the order
        // startSessionJob takes.
        return new StartSessionJob(this.button, this.activity, this.channelId, this.target, this.generation, this.roomId, this.token, this.root, this.input, this.callback, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                // The arguments are reordered for startSessionJob: generation comes before
                // channelId and target, and callback, input and root come before roomId and token.
                // Keep this mapping whenever either signature changes.
                Object value = StartSessionJobKt.startSessionJob(this.button, this.activity, this.generation, this.channelId, this.target, this.callback, this.input, this.root, this.roomId, this.token, this);
                // A suspended call returns the marker so the caller stops here; the resumption
                // lands in case 1.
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
