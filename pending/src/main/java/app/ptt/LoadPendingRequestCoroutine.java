package app.ptt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

/**
 * Fetches a device location. n never returns COROUTINE_SUSPENDED, so one call of n does all the
 * work.
 */
public final class LoadPendingRequestCoroutine extends S4.i_2 implements Function2 {
   public final M4.h_2 entry;
   public final UserProfile request;
   public final LocationSettings service;
   public final String token;

   public LoadPendingRequestCoroutine(LocationSettings service, M4.h_2 entry, UserProfile request, String token, Continuation completion) {
      super(2, completion);
      this.service = service;
      this.entry = entry;
      this.request = request;
      this.token = token;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      return ((LoadPendingRequestCoroutine) this.l((Continuation) completion, (CoroutineScope) scope)).n(Unit.INSTANCE);
   }

   @Override
   public final Continuation l(Continuation completion, Object value) {
      return new LoadPendingRequestCoroutine(this.service, this.entry, this.request, this.token, completion);
   }

   @Override
   public final Object n(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      l3.a_2.h0(result);
      // Fails with ClassCastException if settingsProvider.b() is not an ApiClient or entry.p is
      // not a String. Errors are not caught here.
      return ((ApiClient) this.service.settingsProvider.b()).getUserDeviceLocation((String) this.entry.p, this.request.id, this.token);
   }
}
