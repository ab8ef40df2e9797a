/*
 * Sends one of two JSON POST requests to the API, chosen by the int given at construction. It
 * reads the captured identifier and the current text of the captured EditText at call time. Mode 0
 * sends requestId and code to the recovery verify endpoint and returns the resetToken string from
 * the reply. Any other mode sends username and password to the login endpoint and returns the
 * session parsed by ApiClient.parseAuthSession. Every throwable, checked JSON exceptions included,
 * reaches the caller unchanged.
 */
package app.ptt;

import android.widget.EditText;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class AuthRequestCallable implements Function0 {
    public final int markdownAnimationThreshold;
    public final MainActivity activity;
    public final String identifier;
    public final EditText code;
    public AuthRequestCallable(MainActivity mainActivity, String str, EditText verification, int i) {
        this.markdownAnimationThreshold = i;
        this.activity = mainActivity;
        this.identifier = str;
        this.code = verification;
    }

    @Override
    public final Object invoke() {
        try {
            switch (markdownAnimationThreshold) {
                case 0: {
                    ApiClient api = activity.getAudioRoute();
                    // The text is read when invoke runs, not when the callable is built, so
                    // whatever the field holds at that moment is sent.
                    String enteredCode = code.getText().toString();
                    // A null identifier fails here, before any request goes out.
                    Intrinsics.checkNotNullParameter(identifier, "requestId");
                    Intrinsics.checkNotNullParameter(enteredCode, "code");
                    String resetToken = ApiClient.requestJson$default(api, "/v1/auth/recovery/verify", "POST",
                            new JSONObject().put("requestId", identifier).put("code", enteredCode).toString(), null, 8)
                            .getString("resetToken");
                    Intrinsics.checkNotNullExpressionValue(resetToken, "getString(...)");
                    return resetToken;
                }
                default: {
                    ApiClient api = activity.getAudioRoute();
                    String password = code.getText().toString();
                    Intrinsics.checkNotNullParameter(identifier, "username");
                    Intrinsics.checkNotNullParameter(password, "password");
                    return ApiClient.parseAuthSession(ApiClient.requestJson$default(api, "/v1/auth/login", "POST",
                            new JSONObject().put("username", identifier).put("password", password).toString(), null, 8));
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns; the throw keyword only gives the compiler an exit path
            // for this branch.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
