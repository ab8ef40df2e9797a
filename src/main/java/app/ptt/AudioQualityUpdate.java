/*
 * A coroutine body that reads the audio settings from dialog widgets and sends them with a PUT to
 * the channel's audio-quality endpoint. It then fetches the channel list again with the same token
 * and returns that list as its result. The widgets are read inside invokeSuspend, so the values
 * sent are their state when the coroutine runs. create passes every captured reference into a new
 * instance for each run.
 */
package app.ptt;

import ptt.Channel;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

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
import kotlin.ranges.RangesKt;
import kotlinx.coroutines.CoroutineScope;
import util.ToastUtil;

public final class AudioQualityUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String authToken;
    public final Channel channel;
    /**
     * Unboxed in invokeSuspend, so a null value throws NullPointerException before any request is
     * sent.
     */
    public final Integer bitrateKbps;
    public final RadioGroup channelModeGroup;
    public final RadioButton stereoButton;
    public final CheckBox dtxBox;
    public final CheckBox redBox;
    public final MainActivity activity;

    public AudioQualityUpdate(MainActivity activity, String authToken, Channel channel, Integer bitrateKbps, RadioGroup radioGroup, RadioButton radioButton, CheckBox checkBox, CheckBox checkBox2, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.authToken = authToken;
        this.channel = channel;
        this.bitrateKbps = bitrateKbps;
        this.channelModeGroup = radioGroup;
        this.stereoButton = radioButton;
        this.dtxBox = checkBox;
        this.redBox = checkBox2;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        // invokeSuspend never suspends, so returning its value hands the fetched channel list
        // straight back to the caller.
        return ((AudioQualityUpdate) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new AudioQualityUpdate(this.activity, this.authToken, this.channel, this.bitrateKbps, this.channelModeGroup, this.stereoButton, this.dtxBox, this.redBox, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            int flag = MainActivity.DEFAULT_FLAG;
            MainActivity mainActivity = this.activity;
            ApiClient api = mainActivity.getAudioRoute();
            String slug = this.channel.slug;
            int bitrate = this.bitrateKbps;
            // Stereo is true only when the group's checked button is stereoButton. With nothing
            // checked the group reports -1, which gives mono.
            boolean channel = this.channelModeGroup.getCheckedRadioButtonId() == this.stereoButton.getId();
            boolean isChecked = this.dtxBox.isChecked();
            boolean isChecked2 = this.redBox.isChecked();
            String token = this.authToken;
            Intrinsics.checkNotNullParameter(token, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            // The bitrate is clamped to 6..510 before sending: 4 becomes 6, 600 becomes 510 and 64
            // stays 64. The slug is URL-encoded as UTF-8 so that reserved characters cannot split
            // the path.
            api.sendAuthorized(ToastUtil.concat("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/audio-quality"), "PUT", new JSONObject().put("audioBitrateKbps", RangesKt.coerceIn(bitrate, 6, 510)).put("audioStereo", channel).put("audioDtx", isChecked).put("audioRed", isChecked2).toString(), token);
            // Runs only after the PUT returns without throwing, so a failed update never refreshes
            // the list.
            return mainActivity.getAudioRoute().listChannels(token);
        } catch (Throwable thrown) {
            // Any Throwable leaves unwrapped, including the UnsupportedEncodingException that
            // URLEncoder.encode declares.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
