/*
 * Coroutine that reads the saved session, asks for a room token for one channel, and returns the
 * room access, the session token and an audio bitrate in bits per second. create records the
 * scope, and invoke returns whatever invokeSuspend produces. Every failure, including a missing or
 * blank token, is caught and returned as a Result failure value instead of being thrown, so the
 * caller has to check the returned object for failure.
 */
package app.ptt;

import android.content.Context;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Triple;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.ranges.RangesKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.CoroutineScope;

// 保存済みトークンでルーム情報を取得し、(情報, トークン, ビットレート) を Result で返す
public final class MonitorFetchCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * Set by create to the scope object it receives.
     */
    public Object scope;

    public final PttAudioService service;
    public final String channelId;

    public MonitorFetchCoroutine(PttAudioService service, String channelId, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.channelId = channelId;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((MonitorFetchCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MonitorFetchCoroutine monitorFetchCoroutine = new MonitorFetchCoroutine(service, channelId, continuation);
        monitorFetchCoroutine.scope = obj;
        return monitorFetchCoroutine;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        PttAudioService pttAudioService = this.service;
        String str = this.channelId;
        Object result;
        try {
            Context applicationContext = pttAudioService.getApplicationContext();
            SessionStore sessionStore = new SessionStore(applicationContext);
            // readSession can give null when no session is stored; in that case the token is
            // treated as empty below.
            JSONObject session = sessionStore.readSession();
            String token;
            if (session != null) {
                // optString gives an empty string when the key is absent, so an existing session
                // without a token also counts as blank.
                token = session.optString("token");
            } else {
                token = null;
            }
            if (token == null) {
                token = "";
            }
            // When StringsKt.isBlank holds for the token, the check throws; the catch below wraps it like
            // any other failure.
            if (StringsKt.isBlank(token)) {
                throw new IllegalStateException("Check failed.");
            }
            // The restore flag is read from the connection preferences and defaults to false when
            // unset.
            RoomAccess requestRoomToken = sessionStore.createTokenProvider().requestRoomToken(token, str, false, pttAudioService.getConnectionPrefs().getBoolean("restore_monitor", false));
            // The result of RangesKt.coerceIn is taken as kbps and multiplied by 1000, e.g. 64 becomes 64000.
            Integer bitrate = Integer.valueOf(RangesKt.coerceIn(requestRoomToken.audioBitrateKbps, 6, 510) * 1000);
            // The order is room access, token, bitrate.
            result = new Triple(requestRoomToken, token, bitrate);
        } catch (Throwable th) {
            // Any throwable, including the blank-token check above, becomes a Result failure
            // holding that throwable.
            result = ResultKt.createFailure(th);
        }
        // Java cannot box kotlin.Result (box-impl), so the unboxed value (a value or a
        // Result.Failure) is returned.
        return result;
    }
}
