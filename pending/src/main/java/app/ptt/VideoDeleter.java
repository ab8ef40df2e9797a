package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Deletes one global presentation video, then returns a freshly fetched presentation.
 */
public final class VideoDeleter extends S4.i_2 implements a5.p_2 {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ String token;
    public final /* synthetic */ String videoId;

    public VideoDeleter(MainActivity mainActivity, String str, String str2, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
        this.videoId = str2;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((VideoDeleter) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new VideoDeleter(this.activity, this.token, this.videoId, continuation);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int dVersion = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient audioRoute = mainActivity.getAudioRoute();
        String token = this.token;
        b5.i_2.e(token, "token");
        // videoId is appended to the path without encoding. A null videoId throws
        // NullPointerException from concat before any request.
        ApiClient.requestJson$default(audioRoute, "/v1/admin/presentation/global/video/".concat(this.videoId), "DELETE", null, token, 4);
        // The refresh runs only if the delete returned. A failed delete propagates and no refetch
        // happens.
        return mainActivity.getAudioRoute().fetchGlobalPresentation(token);
    }
}
