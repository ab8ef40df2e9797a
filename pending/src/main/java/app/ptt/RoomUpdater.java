package app.ptt;

import android.widget.CheckBox;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine block that writes the room settings with an authorized PUT, then returns a fresh
 * channel list for the same token.
 */
public final class RoomUpdater extends S4.i_2 implements a5.p_2 {
    public final String authToken;
    public final ChannelInfo roomConfig;
    public final String roomType;
    public final int androidMaxSeconds;
    public final CheckBox redCheckBox;
    public final MainActivity mainActivity;

    public RoomUpdater(MainActivity mainActivity2, String str, ChannelInfo channelInfo, String str2, int i, CheckBox checkBox, Q4.d_2 continuation) {
        super(2, continuation);
        this.mainActivity = mainActivity2;
        this.authToken = str;
        this.roomConfig = channelInfo;
        this.roomType = str2;
        this.androidMaxSeconds = i;
        this.redCheckBox = checkBox;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 scope = (m5.B_2) obj;
        return ((RoomUpdater) l((Q4.d_2) obj2, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        int maxSeconds = this.androidMaxSeconds;
        CheckBox checkBox = this.redCheckBox;
        // The new instance copies every captured value, including the checkbox that is read when
        // it runs.
        return new RoomUpdater(this.mainActivity, this.authToken, this.roomConfig, this.roomType, maxSeconds, checkBox, continuation);
    }

    @Override
    public final Object n(Object obj) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            int i = MainActivity.dVersion;
            ApiClient audioRoute = this.mainActivity.getAudioRoute();
            String str = this.roomType;
            // audio_record rooms always send dedicated_audio. Other room types keep the configured
            // transport mode.
            String str2 = b5.i_2.a(str, "audio_record") ? "dedicated_audio" : this.roomConfig.transportMode;
            // audioRed comes from the checkbox state at run time, not from roomConfig.
            boolean zIsChecked = this.redCheckBox.isChecked();
            ChannelInfo channelInfo = this.roomConfig;
            String str3 = channelInfo.sharedGroup;
            String string = new JSONObject().put("name", channelInfo.name).put("description", channelInfo.description).put("roomType", str).put("transportMode", str2).put("sharedGroup", str3).put("audioBitrateKbps", channelInfo.audioBitrateKbps).put("audioRed", zIsChecked).put("audioRecordMaxSeconds", O5.l.i(channelInfo.audioRecordMaxSeconds, 1, 600)).put("audioRecordAndroidMaxSeconds", O5.l.i(this.androidMaxSeconds, 1, 300)).put("isPublic", channelInfo.isPublic).put("status", channelInfo.status).toString();
            String str4 = this.authToken;
            // The id is URL-encoded so characters such as "/" or spaces stay within one path
            // segment.
            audioRoute.sendAuthorized(A.g_2.f("/v1/admin/rooms/", URLEncoder.encode(channelInfo.id, "UTF-8")), "PUT", string, str4);
            return this.mainActivity.getAudioRoute().listChannels(str4);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
