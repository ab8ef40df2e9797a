/*
 * Wraps the suspend call channelIdentityUpdateJob as a two-argument coroutine lambda, so a
 * coroutine builder can start it with a scope and a completion. invoke makes a fresh copy through
 * create and runs invokeSuspend once. label records whether the call has already been made, so a
 * resume after suspension ends the body instead of repeating the update. The eight captured values
 * go to the call unchanged, in constructor order.
 */
package app.ptt;

import ptt.Channel;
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
 * Coroutine body of ChannelIdentityUpdateJob.kt: runs its suspend function channelIdentityUpdateJob with the captured values.
 */
public final class ChannelIdentityUpdateJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel field;
    public final String name1;
    public final String about;
    public final String topic;
    public final AlertDialog descriptionInput;
    public final EditText save;
    public final View profileInput;
    /**
     * Starts at 0 and becomes 1 once channelIdentityUpdateJob has been called; any other value
     * reaches the default branch and throws.
     */
    public int label;

    public ChannelIdentityUpdateJob(MainActivity activity, Channel field, String name1, String about, String topic, AlertDialog descriptionInput, EditText save, View profileInput, Continuation continuation) {
        // Arity 2 matches Function2: scope plus continuation.
        super(2, continuation);
        this.activity = activity;
        this.field = field;
        this.name1 = name1;
        this.about = about;
        this.topic = topic;
        this.descriptionInput = descriptionInput;
        this.save = save;
        this.profileInput = profileInput;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // The scope is not used by the body; a new instance is made so that each start has its own
        // label starting at 0.
        return ((ChannelIdentityUpdateJob) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ChannelIdentityUpdateJob(this.activity, this.field, this.name1, this.about, this.topic, this.descriptionInput, this.save, this.profileInput, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // label is set before the call so that when a suspended call later resumes this
                // continuation, invokeSuspend enters case 1 and does not call again.
                this.label = 1;
                Object value = ChannelIdentityUpdateJobKt.channelIdentityUpdateJob(this.activity, this.field, this.name1, this.about, this.topic, this.descriptionInput, this.save, this.profileInput, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // On resume, a failed result is rethrown here; otherwise the job ends with Unit
                // and the callee's value is dropped.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
