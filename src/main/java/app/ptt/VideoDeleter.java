/*
 * Coroutine body that deletes one global presentation video and returns the refreshed
 * presentation. It sends DELETE to /v1/admin/presentation/global/video/ followed by the video id,
 * with the given token. It then fetches the global presentation with the same token, and invoke
 * returns that fetched value.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class VideoDeleter extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ String token;
    public final /* synthetic */ String videoId;

    /**
     * The arguments after the activity are token and then videoId, and create passes them in the
     * same order.
     */
    public VideoDeleter(MainActivity mainActivity, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
        this.videoId = str2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((VideoDeleter) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new VideoDeleter(this.activity, this.token, this.videoId, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int dVersion = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient audioRoute = mainActivity.getAudioRoute();
        String token = this.token;
        // A null token throws here, before any request is sent.
        Intrinsics.checkNotNullParameter(token, "token");
        // The DELETE reply is dropped. If this call throws, the fetch below never runs.
        ApiClient.requestJson$default(audioRoute, "/v1/admin/presentation/global/video/".concat(this.videoId), "DELETE", null, token, 4);
        return mainActivity.getAudioRoute().fetchGlobalPresentation(token);
    }
}
