/*
 * Coroutine body that asks the ApiClient from service.settingsProvider for a user's device
 * location, using the second element of the entry pair, the request's id and the token. It never
 * suspends and returns the API call's result as its own.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class LoadPendingRequestCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final Pair entry;
   public final ChannelOccupant request;
   public final LocationSettings service;
   public final String token;

   public LoadPendingRequestCoroutine(LocationSettings service, Pair entry, ChannelOccupant request, String token, Continuation completion) {
      super(2, completion);
      this.service = service;
      this.entry = entry;
      this.request = request;
      this.token = token;
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      // invoke makes a fresh copy through create and runs it with Unit.
      return ((LoadPendingRequestCoroutine) this.create((CoroutineScope) scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      // The copy captures the same service, entry, request and token, so repeated runs query the
      // same user and request.
      return new LoadPendingRequestCoroutine(this.service, this.entry, this.request, this.token, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      ResultKt.throwOnFailure(result);
      // settingsProvider is invoked on every run rather than cached. The second element of the
      // pair must be a String, or the cast throws ClassCastException.
      return ((ApiClient) this.service.settingsProvider.invoke()).getUserDeviceLocation((String) this.entry.getSecond(), this.request.id, this.token);
   }
}
