/*
 * Coroutine body that asks the server whether a given user's transmission in a channel may be
 * ended. It builds the end-tx moderation path from the channel slug and the user id and sends it
 * with the stored token through the activity's ApiClient. The response's allowed field comes back
 * as a Boolean. Any exception from the request propagates to the caller.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;


import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ModerationEndCheck extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final ChannelOccupant user;
    /**
     * Token passed to requestJson; the body throws if it is null.
     */
    public final String token;

    public ModerationEndCheck(MainActivity mainActivity, String str, Channel channel, ChannelOccupant userProfile, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
        this.channel = channel;
        this.user = userProfile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call builds a fresh instance bound to the given continuation and runs its body
        // straight away.
        ModerationEndCheck moderationEndCheck = (ModerationEndCheck) create(coroutineScope, (Continuation) obj2);
        return moderationEndCheck.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Unlike similar bodies, create keeps no scope reference; each copy carries only the four
        // inputs and the continuation.
        return new ModerationEndCheck(this.activity, this.token, this.channel, this.user, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            int i = MainActivity.dVersion;
            ApiClient audioRoute = this.activity.getAudioRoute();
            Channel channel = this.channel;
            ChannelOccupant userProfile = this.user;
            String str = this.token;
            // The null checks on token, slug and user id all throw before any request is built.
            Intrinsics.checkNotNullParameter(str, "token");
            String str2 = channel.slug;
            Intrinsics.checkNotNullParameter(str2, "slug");
            String str3 = userProfile.id;
            Intrinsics.checkNotNullParameter(str3, "userId");
            // Only the slug is URL-encoded; the user id goes into the path as given. Method and
            // body are left to requestJson's defaults, and a response without allowed counts as
            // false.
            return Boolean.valueOf(ApiClient.requestJson$default(audioRoute, "/v1/channels/" + URLEncoder.encode(str2, "UTF-8") + "/moderation/" + str3 + "/end-tx", null, null, str, 6).optBoolean("allowed", false));
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
