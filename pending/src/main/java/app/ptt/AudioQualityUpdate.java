package app.ptt;

import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine body that PUTs the channel's audio settings, then returns a channel list fetched after
 * the PUT.
 */
public final class AudioQualityUpdate extends S4.i_2 implements a5.p_2 {
    public final String authToken;
    public final Channel channel;
    public final Integer bitrateKbps;
    public final RadioGroup channelModeGroup;
    public final RadioButton stereoButton;
    public final CheckBox dtxBox;
    public final CheckBox redBox;
    public final MainActivity activity;

    public AudioQualityUpdate(MainActivity activity, String authToken, Channel channel, Integer bitrateKbps, RadioGroup radioGroup, RadioButton radioButton, CheckBox checkBox, CheckBox checkBox2, Q4.d_2 continuation) {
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

    @Override // a5.p_2
    public final Object g(Object obj, Object obj2) {
        return ((AudioQualityUpdate) l((Q4.d_2) obj2, (m5.B_2) obj)).n(M4.x_2.a);
    }

    /**
     * Builds a new instance with the same captured values and the given continuation, so each run
     * starts from the beginning.
     */
    @Override // S4.i_2
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new AudioQualityUpdate(this.activity, this.authToken, this.channel, this.bitrateKbps, this.channelModeGroup, this.stereoButton, this.dtxBox, this.redBox, continuation);
    }

    @Override // S4.i_2
    public final Object n(Object result) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(result);
            int flag = MainActivity.DEFAULT_FLAG;
            MainActivity mainActivity = this.activity;
            ApiClient api = mainActivity.getAudioRoute();
            String slug = this.channel.slug;
            // Unboxing: a null bitrateKbps throws NullPointerException here.
            int bitrate = this.bitrateKbps;
            // Stereo only when the stereo button is the checked one; with nothing checked the
            // group reports -1 and this is false.
            boolean channel = this.channelModeGroup.getCheckedRadioButtonId() == this.stereoButton.getId();
            boolean isChecked = this.dtxBox.isChecked();
            boolean isChecked2 = this.redBox.isChecked();
            String token = this.authToken;
            b5.i_2.e(token, "authToken");
            b5.i_2.e(slug, "slug");
            // The slug is URL-encoded so reserved characters cannot alter the path.
            api.sendAuthorized(A.ToastUtil.g("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/audio-quality"), "PUT", new JSONObject().put("audioBitrateKbps", O5.l.i(bitrate, 6, 510)).put("audioStereo", channel).put("audioDtx", isChecked).put("audioRed", isChecked2).toString(), token);
            return mainActivity.getAudioRoute().listChannels(token);
        } catch (Throwable thrown) {
            // Checked exceptions from encoding, JSON or the request leave here unchanged, not
            // wrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
