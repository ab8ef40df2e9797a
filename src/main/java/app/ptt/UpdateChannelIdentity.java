/*
 * Coroutine body that saves a channel's code, name and topic on the server and then returns the
 * refreshed channel list. invoke makes a fresh instance through create with the same five values
 * and runs it. invokeSuspend issues the authorized PUT and then listChannels, each with the
 * activity's current access token. Neither call takes a continuation, so both requests block the
 * thread running the body, and any failure propagates to the coroutine's caller.
 */
package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import ptt.Channel;

public final class UpdateChannelIdentity extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final String channelCode;
    public final String name;
    public final String topic;

    public UpdateChannelIdentity(MainActivity mainActivity, Channel channelInfo, String str, String str2, String str3, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channel = channelInfo;
        this.channelCode = str;
        this.name = str2;
        this.topic = str3;
    }

    @Override
    public final Object invoke(Object value, Object completion) {
        CoroutineScope scope = (CoroutineScope) value;
        // Each run gets its own instance from create, so the values are reused but no coroutine
        // state is shared between runs.
        return ((UpdateChannelIdentity) create(scope, (Continuation) completion)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        String str = this.name;
        String str2 = this.topic;
        return new UpdateChannelIdentity(this.activity, this.channel, this.channelCode, str, str2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed resumption result is rethrown before any request is sent.
            ResultKt.throwOnFailure(result);
            int i = MainActivity.dVersion;
            MainActivity mainActivity = this.activity;
            ApiClient anClient = mainActivity.getAudioRoute();
            String str = mainActivity.accessToken;
            // Throws NullPointerException if no access token is stored.
            Intrinsics.checkNotNull(str);
            String str2 = this.channel.slug;
            Intrinsics.checkNotNullParameter(str2, "slug");
            String str3 = this.channelCode;
            Intrinsics.checkNotNullParameter(str3, "channelCode");
            String str4 = this.name;
            // name is not null-checked; org.json's put drops the key for a null value, so a null
            // name is left out of the body.
            String str5 = this.topic;
            Intrinsics.checkNotNullParameter(str5, "topic");
            // URLEncoder uses form encoding, so a slug such as my room becomes my+room in the
            // path.
            anClient.sendAuthorized("/v1/channels/" + URLEncoder.encode(str2, "UTF-8") + "/identity", "PUT", new JSONObject().put("channelCode", str3).put("name", str4).put("topic", str5).toString(), str);
            ApiClient anClient2 = mainActivity.getAudioRoute();
            String str6 = mainActivity.accessToken;
            Intrinsics.checkNotNull(str6);
            // The list is requested only after the PUT has returned, so it is read after the
            // update was sent.
            return anClient2.listChannels(str6);
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Passes checked exceptions through without wrapping them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
