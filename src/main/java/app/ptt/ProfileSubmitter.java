/*
 * Submits the profile editor through a two-state coroutine. invoke runs a fresh copy from create.
 * invokeSuspend passes the ten captured values to submitProfile once and returns Unit after it
 * completes, either directly or when it is resumed after a suspension.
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
import org.json.JSONObject;

/**
 * Coroutine body of ProfileSubmitter.kt: runs its suspend function submitProfile with the captured values.
 */
public final class ProfileSubmitter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final View button;
    public final boolean storedEditor;
    public final byte[] image;
    public final MainActivity activity;
    public final String token;
    public final boolean html;
    public final JSONObject audioBinding;
    public final EditText bindingName;
    public final String displayName;
    public final AlertDialog progress;
    /**
     * It is 0 until submitProfile has been called and 1 afterwards. A fresh instance always starts
     * at 0.
     */
    public int label;

    public ProfileSubmitter(View button, boolean storedEditor, byte[] image, MainActivity activity, String token, boolean html, JSONObject audioBinding, EditText bindingName, String displayName, AlertDialog progress, Continuation continuation) {
        super(2, continuation);
        this.button = button;
        this.storedEditor = storedEditor;
        this.image = image;
        this.activity = activity;
        this.token = token;
        this.html = html;
        this.audioBinding = audioBinding;
        this.bindingName = bindingName;
        this.displayName = displayName;
        this.progress = progress;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ProfileSubmitter) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // All ten captured values are copied in constructor order. Only the continuation is new,
        // and the scope argument is ignored.
        return new ProfileSubmitter(this.button, this.storedEditor, this.image, this.activity, this.token, this.html, this.audioBinding, this.bindingName, this.displayName, this.progress, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label is advanced before the call, so a resume after suspension takes case 1
                // instead of submitting the profile again.
                this.label = 1;
                // submitProfile takes activity first, ahead of button. The other values follow in
                // constructor order, ending with this as the continuation.
                Object value = ProfileSubmitterKt.submitProfile(this.activity, this.button, this.storedEditor, this.image, this.token, this.html, this.audioBinding, this.bindingName, this.displayName, this.progress, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure from submitProfile surfaces here as a thrown exception. Otherwise its
                // result is discarded and Unit is returned.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                // This is reached only when label holds a value other than 0 or 1.
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
