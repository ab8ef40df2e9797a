/*
 * Runs the suspend function ChannelPolicyCoroutineKt.ChannelPolicyCoroutine as a two-argument
 * suspend lambda, passing it the captured activity, channel, policy map, two checkboxes,
 * description field, dialog and save button. invoke uses create to build a fresh copy bound to the
 * caller's continuation, then starts that copy with invokeSuspend. The label field records whether
 * the call has already been made.
 */
package app.ptt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import androidx.appcompat.app.AlertDialog;
import java.util.LinkedHashMap;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * Coroutine body of ChannelPolicyCoroutine.kt: runs its suspend function ChannelPolicyCoroutine with the captured values.
 */
public final class ChannelPolicyCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final LinkedHashMap policy;
    public final CheckBox chatCheckbox;
    public final CheckBox callCheckbox;
    public final EditText descriptionInput;
    public final AlertDialog dialog;
    public final View saveButton;
    /**
     * 0 before the call and 1 after it; any other value makes invokeSuspend throw.
     */
    public int label;

    public ChannelPolicyCoroutine(MainActivity activity, Channel channel, LinkedHashMap policy, CheckBox chatCheckbox, CheckBox callCheckbox, EditText descriptionInput, AlertDialog dialog, View saveButton, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channel = channel;
        this.policy = policy;
        this.chatCheckbox = chatCheckbox;
        this.callCheckbox = callCheckbox;
        this.descriptionInput = descriptionInput;
        this.dialog = dialog;
        this.saveButton = saveButton;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each invoke runs a new copy, so copies share the captured fields but never a label.
        return ((ChannelPolicyCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The value argument is dropped; only the continuation differs from this instance.
        return new ChannelPolicyCoroutine(this.activity, this.channel, this.policy, this.chatCheckbox, this.callCheckbox, this.descriptionInput, this.dialog, this.saveButton, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // Set before the call so a resume after suspension goes to case 1 instead of
                // calling again.
                this.label = 1;
                Object value = ChannelPolicyCoroutineKt.ChannelPolicyCoroutine(this.activity, this.channel, this.policy, this.chatCheckbox, this.callCheckbox, this.descriptionInput, this.dialog, this.saveButton, this);
                // On suspension the marker is passed up. A later resume re-enters with label 1,
                // rethrows any failure held in result, or returns Unit.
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
