/*
 * Coroutine body that saves the global presentation overlay from an editor form and returns the
 * refreshed presentation state. invokeSuspend reads the title, text, active checkbox and start/end
 * fields. It sends them, with the captured duration, as a JSON PUT to the admin overlay endpoint,
 * authorized by authToken. It then calls fetchGlobalPresentation with the same token and returns
 * that value as the coroutine's result.
 */
package app.ptt;

import android.widget.CheckBox;
import android.widget.EditText;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

public final class SaveOverlayCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String authToken;
    public final EditText titleField;
    public final EditText textField;
    public final CheckBox activeCheckBox;
    public final Integer durationSeconds;
    public final EditText startsAtField;
    public final EditText endsAtField;

    /**
     * The arity of 2 passed to SuspendLambda matches the (scope, continuation) shape of invoke.
     */
    public SaveOverlayCoroutine(MainActivity activity, String authToken, EditText titleField, EditText textField, CheckBox activeCheckBox, Integer durationSeconds, EditText startsAtField, EditText endsAtField, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.authToken = authToken;
        this.titleField = titleField;
        this.textField = textField;
        this.activeCheckBox = activeCheckBox;
        this.durationSeconds = durationSeconds;
        this.startsAtField = startsAtField;
        this.endsAtField = endsAtField;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // Each call builds a fresh instance through create and runs it at once, resuming it with
        // Unit.
        return ((SaveOverlayCoroutine) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is not kept; only the captured views, token and duration carry over
        // to the new instance.
        return new SaveOverlayCoroutine(this.activity, this.authToken, this.titleField, this.textField, this.activeCheckBox, this.durationSeconds, this.startsAtField, this.endsAtField, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // This throws if the frame was resumed with a failure instead of a value.
        ResultKt.throwOnFailure(result);
        int version = MainActivity.dVersion;

        ApiClient api = this.activity.getAudioRoute();
        String title = String.valueOf(this.titleField.getText());
        if (StringsKt.isBlank(title)) {
            // A blank or whitespace-only title is replaced by a fixed default, so an input of "  "
            // is sent as the default title.
            title = "Pemberitahuan";
        }
        String text = String.valueOf(this.textField.getText());
        boolean active = this.activeCheckBox.isChecked();
        // The duration is unboxed to int here, so durationSeconds must be non-null when the body
        // runs.
        int duration = this.durationSeconds;
        // blank start/end times are sent as JSON null
        String startsAt = String.valueOf(this.startsAtField.getText());
        if (StringsKt.isBlank(startsAt)) {
            startsAt = null;
        }
        String endsAt = String.valueOf(this.endsAtField.getText());
        if (StringsKt.isBlank(endsAt)) {
            endsAt = null;
        }
        Intrinsics.checkNotNullParameter(this.authToken, "authToken");
        Intrinsics.checkNotNullParameter(text, "text");
        try {
            // If this request throws, the fetch below never runs and the exception leaves the
            // coroutine.
            api.request("/v1/admin/presentation/global/overlay", "PUT",
                    new JSONObject().put("title", title).put("text", text).put("active", active)
                    .put("durationSeconds", duration).put("startsAt", startsAt == null ? JSONObject.NULL : startsAt)
                    .put("endsAt", endsAt == null ? JSONObject.NULL : endsAt).toString(), this.authToken);
        } catch (JSONException e) {
            // JSONObject.put declares JSONException, which escapes here as the same exception.
            // rethrowUnchecked never returns, so the throw keyword only satisfies Java's flow
            // rules.
            throw rethrowUnchecked(e);
        }
        return this.activity.getAudioRoute().fetchGlobalPresentation(this.authToken);
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
