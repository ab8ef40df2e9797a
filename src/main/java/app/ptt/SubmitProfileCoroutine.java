/*
 * A suspend lambda that saves the user's region profile and returns the refreshed user. For
 * onboarding it first uploads or deletes the avatar. It then sends a PUT with the province,
 * regency and country fields from payload, the location text and an optional display name, to
 * either the onboarding or the location path. It returns getCurrentUser for the same token.
 * Nothing here suspends, so every request runs on the caller's dispatcher.
 */
package app.ptt;

import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class SubmitProfileCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * True sends to /v1/me/location and skips the avatar step; false sends to /v1/me/onboarding.
     */
    public final boolean isLocationUpdate;
    public final byte[] imageBytes;
    public final MainActivity activity;
    public final String authToken;
    public final boolean clearSession;
    public final JSONObject payload;
    public final EditText locationInput;
    public final String displayName;

    public SubmitProfileCoroutine(boolean isLocationUpdate, byte[] imageBytes, MainActivity activity, String authToken, boolean clearSession, JSONObject payload, EditText locationInput, String displayName, Continuation completion) {
        super(2, completion);
        this.isLocationUpdate = isLocationUpdate;
        this.imageBytes = imageBytes;
        this.activity = activity;
        this.authToken = authToken;
        this.clearSession = clearSession;
        this.payload = payload;
        this.locationInput = locationInput;
        this.displayName = displayName;
    }

    @Override
    public final Object invoke(Object scope, Object completion) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        return ((SubmitProfileCoroutine) create(coroutineScope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        EditText editText = locationInput;
        JSONObject jsonObject = payload;
        return new SubmitProfileCoroutine(isLocationUpdate, imageBytes, activity, authToken, clearSession, jsonObject, editText, displayName, completion);
    }

    @Override
    public final Object invokeSuspend(Object result) {

        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            boolean locationUpdate = isLocationUpdate;
            String token = authToken;
            MainActivity mainActivity = activity;
            // Avatar handling on onboarding only: bytes present means upload; no bytes with
            // clearSession means delete; neither leaves the avatar as it is.
            if (!locationUpdate) {
                byte[] bytes = imageBytes;
                if (bytes != null) {
                    int i = MainActivity.dVersion;
                    mainActivity.getAudioRoute().uploadAvatar(bytes, token);
                } else {
                    if (clearSession) {
                        int i2 = MainActivity.dVersion;
                        mainActivity.getAudioRoute().deleteAvatar(token);
                    }
                }
            }
            int i3 = MainActivity.dVersion;
            ApiClient client = mainActivity.getAudioRoute();
            JSONObject region = payload;
            // getString throws JSONException when a key is missing; it leaves through rethrow and
            // no PUT is sent.
            String string = region.getString("provinceCode");
            Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
            String string2 = region.getString("provinceName");
            Intrinsics.checkNotNullExpressionValue(string2, "getString(...)");
            String string3 = region.getString("regencyCode");
            Intrinsics.checkNotNullExpressionValue(string3, "getString(...)");
            String string4 = region.getString("regencyName");
            Intrinsics.checkNotNullExpressionValue(string4, "getString(...)");
            // String.valueOf turns a null text into the four characters null rather than failing.
            String location = String.valueOf(locationInput.getText());
            String string5 = region.getString("countryCode");
            Intrinsics.checkNotNullExpressionValue(string5, "getString(...)");
            String path = !locationUpdate ? "/v1/me/onboarding" : "/v1/me/location";
            Intrinsics.checkNotNullParameter(token, "authToken");
            Intrinsics.checkNotNullParameter(location, "location");
            JSONObject body = new JSONObject().put("provinceCode", string).put("provinceName", string2).put("regencyCode", string3).put("regencyName", string4).put("countryCode", string5).put("location", location);
            String name = displayName;
            // A null displayName leaves the key out, so the body has six fields instead of seven.
            if (name != null) {
                body.put("displayName", name);
            }
            // The PUT comes first, so the user returned afterwards reflects the update.
            client.sendAuthorized(path, "PUT", body.toString(), token);
            return mainActivity.getAudioRoute().getCurrentUser(token);
        } catch (Throwable th) {
            // Rethrows checked exceptions from the requests unchanged to the coroutine's caller.
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
