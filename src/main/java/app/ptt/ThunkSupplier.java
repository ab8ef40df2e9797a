/*
 * One Function0 whose kind picks a small action run on arg. The actions are checking a coroutine
 * context, opening one of two SharedPreferences files, running a RoomAction, enabling a view,
 * showing playback, dismissing a popup held in a Ref, updating channel presence, and looking up a
 * saved-state view model. arg is cast to the type each branch expects, so a mismatched pair throws
 * ClassCastException. Kinds 8, 10 and every kind without a case throw
 * UnsupportedOperationException. Checked exceptions such as UnsupportedEncodingException leave
 * invoke unwrapped through rethrow.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.view.View;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import kotlinx.serialization.descriptors.SerialDescriptor;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.coroutines.CoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.JobKt;
import util.HashUtils;

public final class ThunkSupplier implements Function0 {
    public final int kind;
    public final Object arg;

    public ThunkSupplier(int kind, Object arg) {
        this.kind = kind;
        this.arg = arg;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    // Kind 0 throws CancellationException if the context's job is no longer active
                    // and returns Unit otherwise.
                    return checkContext((CoroutineContext) this.arg);
                case 1:
                    return locationDisplayPreferences((LocationSettings) this.arg);
                case 2:
                    return runRoomAction((RoomAction) this.arg);
                case 3:
                    return enableView((View) this.arg);
                case 4:
                    return showPlayback((PlaybackController2) this.arg);
                case 5:
                    return dismissPopup((Ref.ObjectRef) this.arg);
                case 6:
                    return deviceLocationPreferences((LocationPermissionManager) this.arg);
                case 7:
                    return updatePresence((StreamSession) this.arg);
                case 8:
                    throw new UnsupportedOperationException("library-internal case 8");
                case 9:
                    // Kind 9 returns the SavedStateHandlesVM of the given ViewModelStoreOwner.
                    return androidx.lifecycle.SavedStateHandleSupport.getSavedStateHandlesVM((androidx.lifecycle.ViewModelStoreOwner) this.arg);
                case 10: {
                    throw new UnsupportedOperationException("library-internal case 10");
                }
                // Every kind above 10, and any negative kind, lands here and expects a library-internal host (ThunkSupplierLibraryParts).
                default:
                    throw new UnsupportedOperationException("library-internal case default");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Lets checked exceptions pass through unchanged
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }


    private static Unit checkContext(CoroutineContext context) {
        // Returns normally when the context holds no Job.
        JobKt.ensureActive(context);
        return Unit.INSTANCE;
    }

    private static SharedPreferences locationDisplayPreferences(LocationSettings locationSettings) {
        // Mode 0 is Context.MODE_PRIVATE.
        return locationSettings.activity.getSharedPreferences("location_address_display", 0);
    }

    private static Object runRoomAction(final RoomAction roomAction) {
        return roomAction.invoke();
    }

    private static Unit enableView(View view) {
        int dVersion = MainActivity.dVersion;
        view.setEnabled(true);
        return Unit.INSTANCE;
    }

    private static Unit showPlayback(PlaybackController2 playbackController2) {
        playbackController2.setVisible(true);
        return Unit.INSTANCE;
    }

    private static Unit dismissPopup(Ref.ObjectRef popupRef) {
        Object popup = popupRef.element;
        if (popup == null) {
            // An unset popup reference throws UninitializedPropertyAccessException naming "popup".
            // The following throw is never reached.
            Intrinsics.throwUninitializedPropertyAccessException("popup");
            throw null;
        }
        ((AlertDialog) popup).dismiss();
        return Unit.INSTANCE;
    }

    private static SharedPreferences deviceLocationPreferences(LocationPermissionManager locationPermissionManager) {
        return locationPermissionManager.activity.getSharedPreferences("optional_device_location", 0);
    }


    private static String updatePresence(StreamSession presenceUpdate) throws UnsupportedEncodingException {
        String str;
        String slug = presenceUpdate.slug;
        String token = presenceUpdate.token;
        boolean monitor = presenceUpdate.monitor;
        ApiClient api = presenceUpdate.api;
        // In monitor mode, PUT /v1/channels/{slug}/monitor is sent with body "{}" and the
        // response's livekitUrl is returned. The slug "ops room" gives
        // /v1/channels/ops+room/monitor.
        if (monitor) {
            api.getClass();
            StringBuilder sb = new StringBuilder("/v1/channels/");
            sb.append(URLEncoder.encode(slug, "UTF-8"));
            sb.append("/monitor");
            str = api.sendAuthorized(sb.toString(), "PUT", "{}", token).optString("livekitUrl");
            Intrinsics.checkNotNullExpressionValue(str, "optString(...)");
        } else {
            // A negative pingMs is sent as null rather than as a number. This branch always
            // returns an empty string.
            int i = ((RoomState) HashUtils.stateOf(PttAudioService.Companion)).pingMs;
            api.sendPresence(token, slug, presenceUpdate.transmitting, i >= 0 ? Integer.valueOf(i) : null);
            str = "";
        }
        return str;
    }
}
