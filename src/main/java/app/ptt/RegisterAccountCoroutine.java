/*
 * Coroutine body that registers an account. It reads the password field, sends the user and region
 * details to "/v1/auth/register", and parses the reply into an AuthSession. It hands that session
 * to the session store under its lock. If the activity holds avatar bytes, it tries an avatar
 * upload with the new token. The session is returned even when the upload fails; any other failure
 * propagates unchecked to the caller.
 */
package app.ptt;

import android.util.Log;
import android.widget.EditText;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class RegisterAccountCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final MainActivity activity;
   public final String displayName;
   public final String email;
   public final String location;
   public final EditText passwordInput;
   /**
    * Set only by create; invokeSuspend casts it but does not otherwise use it.
    */
   public Object scope;
   public final JSONObject region;
   public final String username;

   public RegisterAccountCoroutine(MainActivity activity, String username, String displayName, String email, EditText passwordInput, JSONObject region, String location, Continuation completion) {
      super(2, completion);
      this.activity = activity;
      this.username = username;
      this.displayName = displayName;
      this.email = email;
      this.passwordInput = passwordInput;
      this.region = region;
      this.location = location;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // Each invoke runs a fresh instance from create, with the new scope attached.
      return ((RegisterAccountCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object scope, Continuation completion) {
      RegisterAccountCoroutine coroutine = new RegisterAccountCoroutine(this.activity, this.username, this.displayName, this.email, this.passwordInput, this.region, this.location, completion);
      coroutine.scope = scope;
      return coroutine;
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
      throw (T) e;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         ResultKt.throwOnFailure(result);
         CoroutineScope coroutineScope = (CoroutineScope) this.scope;
         int unused = MainActivity.dVersion;
         MainActivity activity = this.activity;
         ApiClient api = activity.getAudioRoute();
         // The password is read from the input field when the coroutine runs, not when it is
         // created.
         String password = this.passwordInput.getText().toString();
         JSONObject region = this.region;
         // Each getString throws JSONException if its key is missing; all region fields are read
         // before any request, so a missing key means nothing is sent.
         String provinceCode = region.getString("provinceCode");
         String provinceName = region.getString("provinceName");
         String regencyCode = region.getString("regencyCode");
         String regencyName = region.getString("regencyName");
         String countryCode = region.getString("countryCode");
         String username = this.username;
         String displayName = this.displayName;
         String email = this.email;
         String location = this.location;
         // termsAccepted is always sent as true. The null token and the mask 8 go through
         // requestJson's default-argument helper. Any request or parse failure ends the
         // registration here, before the store is touched.
         AuthSession session = ApiClient.parseAuthSession(ApiClient.requestJson$default(api, "/v1/auth/register", "POST",
               (new JSONObject()).put("username", username).put("displayName", displayName).put("email", email).put("password", password)
               .put("provinceCode", provinceCode).put("provinceName", provinceName).put("regencyCode", regencyCode)
               .put("regencyName", regencyName).put("location", location).put("countryCode", countryCode)
               .put("termsAccepted", true).toString(), (String) null, 8));
         SessionStore store = activity.getAudioSettings();
         // The session reaches the store before the avatar upload, so the stored login does not
         // depend on whether the upload succeeds.
         store.runLocked(new StoreLambda(21, store, session));
         // The avatar bytes are read from the activity at this point; null skips the upload
         // entirely.
         byte[] avatar = activity.registrationAvatarBytes;
         if (avatar != null) {
            // Avatar upload failure does not fail the registration
            Object upload;
            try {
               // The upload is authorized with the token of the session just created.
               upload = activity.getAudioRoute().uploadAvatar(avatar, session.token);
            } catch (Throwable uploadError) {
               upload = ResultKt.createFailure(uploadError);
            }

            // A failed upload only logs a warning; a successful result is not inspected, and the
            // session is returned either way.
            if (upload instanceof Result.Failure) {
               Log.w("PttRegister", "Account created; avatar upload can be retried in profile");
            }
         }

         return session;
      } catch (Throwable e) {
         // Checked exceptions such as JSONException or I/O errors are rethrown as they are.
         throw sneakyThrow(e);
      }
   }
}
