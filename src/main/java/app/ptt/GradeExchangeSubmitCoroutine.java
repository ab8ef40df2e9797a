/*
 * Coroutine body that submits a grade exchange. It first stores the full payload in gradePrefs
 * under "pending_<exchangeKey>", then POSTs exchangeId, source and version to
 * "/v1/me/grade-exchanges" with the token, and returns sendAuthorized's result. invoke and create
 * follow the SuspendLambda pattern: each invoke builds a fresh copy bound to the new completion
 * and runs it with Unit. The body has no suspension point, so it finishes in one step.
 */
package app.ptt;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class GradeExchangeSubmitCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final String exchangeKey;
   public final GradeExchangeController host;
   public final JSONObject payload;
   public final String source;
   public final String token;

   public GradeExchangeSubmitCoroutine(GradeExchangeController host, String exchangeKey, JSONObject payload, String token, String source, Continuation completion) {
      super(2, completion);
      this.host = host;
      this.exchangeKey = exchangeKey;
      this.payload = payload;
      this.token = token;
      this.source = source;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // A fresh instance is built for each call, so the captured values are reused but no state
      // from an earlier run carries over.
      return ((GradeExchangeSubmitCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new GradeExchangeSubmitCoroutine(this.host, this.exchangeKey, this.payload, this.token, this.source, completion);
   }

   @SuppressWarnings("unchecked")
   private static <T extends Throwable> RuntimeException sneakyThrow(Throwable e) throws T {
      throw (T) e;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      try {
         CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
         // If the coroutine was resumed with a failure, throwOnFailure rethrows it before anything
         // is written.
         ResultKt.throwOnFailure(result);
         GradeExchangeController host = this.host;
         SharedPreferences.Editor editor = host.gradePrefs.edit();
         String key = "pending_" + this.exchangeKey;
         JSONObject payload = this.payload;
         // Persist the pending exchange before sending it so it can be resumed
         if (!editor.putString(key, payload.toString()).commit()) {
            throw new IllegalStateException("Tidak dapat menyimpan transaksi. Coba kembali.");
         }
         ActivityHolder2 presenter = host.presenter;
         // getString throws JSONException if "exchangeId" or "version" is missing; by then the
         // pending entry is already committed and stays in the preferences.
         String exchangeId = payload.getString("exchangeId");
         String source = this.source;
         // A null source throws at this point, which is also after the pending entry was saved.
         Intrinsics.checkNotNull(source);
         String version = payload.getString("version");
         String token = this.token;
         int unused = MainActivity.dVersion;
         // Only exchangeId, source and version are sent; the rest of the stored payload stays
         // local.
         return presenter.activity.getAudioRoute().sendAuthorized("/v1/me/grade-exchanges", "POST",
               (new JSONObject()).put("exchangeId", exchangeId).put("source", source).put("version", version).toString(), token);
      } catch (Throwable e) {
         // Checked exceptions such as JSONException propagate unchanged and are not wrapped.
         throw sneakyThrow(e);
      }
   }
}
