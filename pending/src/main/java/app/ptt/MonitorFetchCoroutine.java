package app.ptt;

import android.content.Context;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;

// 保存済みトークンでルーム情報を取得し、(情報, トークン, ビットレート) を Result で返す
public final class MonitorFetchCoroutine extends S4.i_2 implements a5.p_2 {
    public Object scope;

    public final PttAudioService service;
    public final String channelId;

    public MonitorFetchCoroutine(PttAudioService service, String channelId, Q4.d_2 continuation) {
        super(2, continuation);
        this.service = service;
        this.channelId = channelId;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((MonitorFetchCoroutine) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        MonitorFetchCoroutine monitorFetchCoroutine = new MonitorFetchCoroutine(service, channelId, continuation);
        monitorFetchCoroutine.scope = obj;
        return monitorFetchCoroutine;
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        m5.B_2 coroutineScope = (m5.B_2) this.scope;
        PttAudioService pttAudioService = this.service;
        String str = this.channelId;
        Object result;
        try {
            Context applicationContext = pttAudioService.getApplicationContext();
            SessionStore sessionStore = new SessionStore(applicationContext);
            JSONObject session = sessionStore.loadSession();
            String token;
            // optString yields an empty string for a missing key, so a null token only comes from
            // a missing session.
            if (session != null) {
                token = session.optString("token");
            } else {
                token = null;
            }
            if (token == null) {
                token = "";
            }
            // When j5.k_2.t0 holds for the token, the check throws; the catch below wraps it like
            // any other failure.
            if (j5.k_2.t0(token)) {
                throw new IllegalStateException("Check failed.");
            }
            // "restore_monitor" counts as false when the preference was never written.
            RoomAccess requestRoomToken = sessionStore.createTokenProvider().requestRoomToken(token, str, false, pttAudioService.getConnectionPrefs().getBoolean("restore_monitor", false));
            // The result of O5.l.i is taken as kbps and multiplied by 1000, e.g. 64 becomes 64000.
            Integer bitrate = Integer.valueOf(O5.l.i(requestRoomToken.audioBitrateKbps, 6, 510) * 1000);
            result = new M4.m_2(requestRoomToken, token, bitrate);
        } catch (Throwable th) {
            result = l3.a_2.q(th);
        }
        return new M4.j_2(result);
    }
}
