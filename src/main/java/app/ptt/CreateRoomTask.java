/*
 * Creates a room through the admin endpoint and then returns the refreshed channel list, as a
 * Kotlin suspend lambda run in a coroutine scope. The request body is assembled from captured
 * strings, numbers and live widgets, so spinner and checkbox states are read when the coroutine
 * body runs, not when the task is built. Two calls happen in order on the activity's ApiClient:
 * the authorized POST, then listChannels with the same access token. The body never suspends, and
 * checked exceptions from either call are rethrown unchanged.
 */
package app.ptt;

import android.widget.CheckBox;
import android.widget.Spinner;

import java.util.List;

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

public final class CreateRoomTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;

    public final String slug;

    public final String name;

    public final String channelCode;

    /**
     * Indexed by the room type spinner's selected position, so it must have an entry for every
     * position the spinner can show.
     */
    public final List roomTypes;

    public final Spinner roomTypeSpinner;

    public final String transportMode;

    public final String sharedGroup;

    /**
     * Unboxed with intValue when the body runs, so this and recordSeconds must be non-null.
     */
    public final Integer bitrateKbps;

    public final Integer recordSeconds;

    public final CheckBox isPublic;

    public final Spinner stereoSpinner;

    public final CheckBox dtxBox;

    public final CheckBox redBox;

    public CreateRoomTask(MainActivity activity, String slug, String name, String channelCode, List roomTypes, Spinner roomTypeSpinner, String transportMode, String sharedGroup, Integer bitrateKbps, Integer recordSeconds, CheckBox isPublic, Spinner stereoSpinner, CheckBox dtxBox, CheckBox redBox, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.slug = slug;
        this.name = name;
        this.channelCode = channelCode;
        this.roomTypes = roomTypes;
        this.roomTypeSpinner = roomTypeSpinner;
        this.transportMode = transportMode;
        this.sharedGroup = sharedGroup;
        this.bitrateKbps = bitrateKbps;
        this.recordSeconds = recordSeconds;
        this.isPublic = isPublic;
        this.stereoSpinner = stereoSpinner;
        this.dtxBox = dtxBox;
        this.redBox = redBox;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Each invocation builds a fresh copy through create and runs it straight away with a Unit
        // result.
        return ((CreateRoomTask) create(coroutineScope, (Continuation) continuation))
                .invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies every captured value so the new instance runs with the supplied continuation.
        return new CreateRoomTask(this.activity, this.slug, this.name, this.channelCode, this.roomTypes, this.roomTypeSpinner, this.transportMode, this.sharedGroup, this.bitrateKbps, this.recordSeconds, this.isPublic, this.stereoSpinner, this.dtxBox, this.redBox, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            {
                ApiClient apiClient = this.activity.getAudioRoute();
                String token = this.activity.accessToken;
                // A null access token makes checkNotNull throw, and then no request is sent.
                Intrinsics.checkNotNull(token);
                // Out-of-range numbers are clamped, not rejected: a bitrate of 1000 is sent as 510
                // and 2 as 6, and a record length of 0 is sent as 1 and 900 as 300. The other
                // record limit is always 600, and stereo is true only when the stereo spinner's
                // first entry is selected.
                apiClient.sendAuthorized("/v1/admin/rooms", "POST", new JSONObject().put("slug", this.slug).put("name", this.name).put("channelCode", this.channelCode).put("description", "").put("roomType", (String) this.roomTypes.get(this.roomTypeSpinner.getSelectedItemPosition())).put("transportMode", this.transportMode).put("sharedGroup", this.sharedGroup).put("audioBitrateKbps", RangesKt.coerceIn(this.bitrateKbps.intValue(), 6, 510)).put("audioRecordMaxSeconds", 600).put("audioRecordAndroidMaxSeconds", RangesKt.coerceIn(this.recordSeconds.intValue(), 1, 300)).put("isPublic", this.isPublic.isChecked()).put("audioStereo", this.stereoSpinner.getSelectedItemPosition() == 0).put("audioDtx", this.dtxBox.isChecked()).put("audioRed", this.redBox.isChecked()).toString(), token);
                ApiClient audioRoute = this.activity.getAudioRoute();
                String str5 = this.activity.accessToken;
                Intrinsics.checkNotNull(str5);
                // The token is read and checked again here, and the channel list from this second
                // call is the coroutine's result.
                return audioRoute.listChannels(str5);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
