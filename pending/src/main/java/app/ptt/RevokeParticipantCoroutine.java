package app.ptt;

public final class RevokeParticipantCoroutine extends S4.i_2 implements a5.p_2 {
   public final LocationPermissionManager host;
   public final M4.h_2 participant;

   public RevokeParticipantCoroutine(LocationPermissionManager host, M4.h_2 participant, Q4.d_2 completion) {
      super(2, completion);
      this.host = host;
      this.participant = participant;
   }

   @Override
   public final Object g(Object scopeObject, Object completion) {
      m5.B_2 scope = (m5.B_2) scopeObject;
      RevokeParticipantCoroutine coroutine = (RevokeParticipantCoroutine) l((Q4.d_2) completion, scope);
      M4.x_2 unit = M4.x_2.a;
      coroutine.n(unit);
      return unit;
   }

   @Override
   public final Q4.d_2 l(Q4.d_2 completion, Object value) {
      return new RevokeParticipantCoroutine(this.host, this.participant, completion);
   }

   /**
    * Sends a location update with false for the participant. Only after that call returns without
    * throwing does it store false under "revoke:" plus the participant key, so a failed call
    * leaves the preference unchanged.
    */
   @Override
   public final Object n(Object result) {
      l3.a_2.h0(result);
      LocationPermissionManager host = this.host;
      ApiClient client = (ApiClient) host.cacheStore.b();
      M4.h_2 participant = this.participant;
      client.updateDeviceLocation((String) participant.p, false, null);
      host.getPrefs().edit().putBoolean("revoke:" + participant.o, false).apply();
      return M4.x_2.a;
   }
}
