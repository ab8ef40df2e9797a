package app.ptt;

import android.widget.CheckBox;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Saves the global overlay from the form fields with a PUT, then returns the result of
 * fetchGlobalPresentation for the same token.
 */
public final class SaveOverlayCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String authToken;
    public final EditText titleField;
    public final EditText textField;
    public final CheckBox activeCheckBox;
    public final Integer durationSeconds;
    public final EditText startsAtField;
    public final EditText endsAtField;

    public SaveOverlayCoroutine(MainActivity activity, String authToken, EditText titleField, EditText textField, CheckBox activeCheckBox, Integer durationSeconds, EditText startsAtField, EditText endsAtField, Q4.d_2 continuation) {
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
    public final Object g(Object scope, Object continuation) {
        // Builds a fresh copy bound to the given continuation and runs it at once.
        return ((SaveOverlayCoroutine) l((Q4.d_2) continuation, (m5.B_2) scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        // Copies every captured field; the incoming value is not used.
        return new SaveOverlayCoroutine(this.activity, this.authToken, this.titleField, this.textField, this.activeCheckBox, this.durationSeconds, this.startsAtField, this.endsAtField, continuation);
    }

    @Override
    public final Object n(Object result) {
        Object suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        int version = MainActivity.dVersion;

        ApiClient api = this.activity.getAudioRoute();
        String title = A.g_2.e(this.titleField);
        // A blank title falls back to "Pemberitahuan"; the text field has no such fallback.
        if (j5.k_2.t0(title)) {
            title = "Pemberitahuan";
        }
        String text = A.g_2.e(this.textField);
        boolean active = this.activeCheckBox.isChecked();
        // Unboxing a null durationSeconds throws NullPointerException here, before any request is
        // made.
        int duration = this.durationSeconds;
        // blank start/end times are sent as JSON null
        String startsAt = A.g_2.e(this.startsAtField);
        if (j5.k_2.t0(startsAt)) {
            startsAt = null;
        }
        String endsAt = A.g_2.e(this.endsAtField);
        if (j5.k_2.t0(endsAt)) {
            endsAt = null;
        }
        b5.i_2.e(this.authToken, "authToken");
        b5.i_2.e(text, "text");
        try {
            // JSONObject.NULL is needed here because org.json's put with a plain null removes the
            // key, and the server would then get no startsAt or endsAt at all.
            api.request("/v1/admin/presentation/global/overlay", "PUT",
                    new JSONObject().put("title", title).put("text", text).put("active", active)
                    .put("durationSeconds", duration).put("startsAt", startsAt == null ? JSONObject.NULL : startsAt)
                    .put("endsAt", endsAt == null ? JSONObject.NULL : endsAt).toString(), this.authToken);
        } catch (JSONException e) {
            throw rethrowUnchecked(e);
        }
        // The coroutine's result is this follow-up fetch, not the response of the PUT.
        return this.activity.getAudioRoute().fetchGlobalPresentation(this.authToken);
    }

    // Rethrows a checked exception without wrapping it.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
