/*
 * Coroutine body that revokes one participant. It calls updateDeviceLocation with false for the
 * pair's second value, using the ApiClient taken from the manager's cacheStore. It then stores
 * false in the manager's prefs under "revoke:" plus the pair's first value. invoke creates a copy
 * bound to the new completion and runs it straight through, returning Unit.
 */
package app.ptt;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class RevokeParticipantCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
   public final LocationPermissionManager host;
   public final Pair participant;

   public RevokeParticipantCoroutine(LocationPermissionManager host, Pair participant, Continuation completion) {
      super(2, completion);
      this.host = host;
      this.participant = participant;
   }

   @Override
   public final Object invoke(Object scopeObject, Object completion) {
      CoroutineScope scope = (CoroutineScope) scopeObject;
      RevokeParticipantCoroutine coroutine = (RevokeParticipantCoroutine) create(scope, (Continuation) completion);
      Unit unit = Unit.INSTANCE;
      // The body runs on the caller's thread, and any exception it throws reaches the caller of
      // invoke.
      coroutine.invokeSuspend(unit);
      return unit;
   }

   @Override
   public final Continuation create(Object value, Continuation completion) {
      return new RevokeParticipantCoroutine(this.host, this.participant, completion);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      ResultKt.throwOnFailure(result);
      LocationPermissionManager host = this.host;
      ApiClient client = (ApiClient) host.cacheStore.b();
      Pair participant = this.participant;
      // The remote call comes first, so if it throws, the pref is never written.
      client.updateDeviceLocation((String) participant.getSecond(), false, null);
      // For example, a first value of 42 gives the key "revoke:42". apply() updates the in-memory
      // prefs at once and writes to disk in the background.
      host.getPrefs().edit().putBoolean("revoke:" + participant.getFirst(), false).apply();
      return Unit.INSTANCE;
   }
}
