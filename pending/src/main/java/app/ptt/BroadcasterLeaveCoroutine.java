package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// チャンネルの配信者から外れる API を呼ぶコルーチン
public final class BroadcasterLeaveCoroutine extends S4.i_2 implements a5.p_2 {
    public final Channel channel;
    public final MainActivity activity;
    public final String authToken;

    /**
     * The constructor order is (channel, continuation, token, activity); l must keep that order.
     */
    public BroadcasterLeaveCoroutine(Channel channel, Q4.d_2 continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.channel = channel;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        Q4.d_2 continuation = (Q4.d_2) obj2;
        BroadcasterLeaveCoroutine broadcasterLeaveCoroutine = (BroadcasterLeaveCoroutine) l(continuation, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        // The result of n is dropped; g always returns unit.
        broadcasterLeaveCoroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new BroadcasterLeaveCoroutine(this.channel, continuation, this.authToken, this.activity);
    }

    @Override
    public final Object n(Object obj) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            int version = MainActivity.dVersion;
            // The slug is URL-encoded as UTF-8 so reserved characters cannot break the path;
            // URLEncoder turns a space into "+".
            this.activity.getAudioRoute().sendAuthorized(A.g_2.g("/v1/channels/", URLEncoder.encode(this.channel.slug, "UTF-8"), "/broadcaster/leave"), "POST", "{}", this.authToken);
            return M4.x_2.a;
        } catch (Throwable e) {
            // Checked exceptions, including encoding and network failures, reach the caller
            // unchanged.
            throw rethrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
