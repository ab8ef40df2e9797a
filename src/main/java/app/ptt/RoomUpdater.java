/*
 * Coroutine body that saves a channel's settings to the server and then reloads the channel list.
 * It serializes roomConfig together with the chosen room type, the checkbox state and the Android
 * recording limit into JSON. It sends that as an authorized PUT to the room's admin path and
 * returns listChannels for the same token. invokeSuspend never suspends, so any failure propagates
 * to whoever launched the coroutine.
 */
package app.ptt;

import android.widget.CheckBox;

import java.net.URLEncoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.RangesKt;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import ptt.Channel;

public final class RoomUpdater extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String authToken;
    public final Channel roomConfig;
    public final String roomType;
    public final int androidMaxSeconds;
    public final CheckBox redCheckBox;
    public final MainActivity mainActivity;

    public RoomUpdater(MainActivity mainActivity2, String str, Channel channelInfo, String str2, int i, CheckBox checkBox, Continuation continuation) {
        super(2, continuation);
        this.mainActivity = mainActivity2;
        this.authToken = str;
        this.roomConfig = channelInfo;
        this.roomType = str2;
        this.androidMaxSeconds = i;
        this.redCheckBox = checkBox;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        // create() builds a fresh instance holding the same captured values, and invokeSuspend
        // runs it at once.
        return ((RoomUpdater) create(scope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        int maxSeconds = this.androidMaxSeconds;
        CheckBox checkBox = this.redCheckBox;
        return new RoomUpdater(this.mainActivity, this.authToken, this.roomConfig, this.roomType, maxSeconds, checkBox, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            int i = MainActivity.dVersion;
            ApiClient audioRoute = this.mainActivity.getAudioRoute();
            String str = this.roomType;
            // audio_record rooms always send dedicated_audio as the transport; other room types
            // keep the channel's transportMode.
            String str2 = Intrinsics.areEqual(str, "audio_record") ? "dedicated_audio" : this.roomConfig.transportMode;
            boolean zIsChecked = this.redCheckBox.isChecked();
            Channel channelInfo = this.roomConfig;
            String str3 = channelInfo.sharedGroup;
            // Both limits are clamped before sending: audioRecordMaxSeconds into 1..600 and the
            // Android limit into 1..300. Example: 900 becomes 600, 0 becomes 1, and 120 is
            // unchanged. audioRed comes from the checkbox, not from roomConfig.
            String string = new JSONObject().put("name", channelInfo.name).put("description", channelInfo.description).put("roomType", str).put("transportMode", str2).put("sharedGroup", str3).put("audioBitrateKbps", channelInfo.audioBitrateKbps).put("audioRed", zIsChecked).put("audioRecordMaxSeconds", RangesKt.coerceIn(channelInfo.audioRecordMaxSeconds, 1, 600)).put("audioRecordAndroidMaxSeconds", RangesKt.coerceIn(this.androidMaxSeconds, 1, 300)).put("isPublic", channelInfo.isPublic).put("status", channelInfo.status).toString();
            String str4 = this.authToken;
            // The id is URL-encoded as UTF-8, so reserved characters such as '/' or '?' cannot
            // split or end the path.
            audioRoute.sendAuthorized("/v1/admin/rooms/" + URLEncoder.encode(channelInfo.id, "UTF-8"), "PUT", string, str4);
            // The list is fetched only if the PUT did not throw, and it becomes the coroutine's
            // result.
            return this.mainActivity.getAudioRoute().listChannels(str4);
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
