/*
 * Runs one of many unrelated single-argument callbacks, chosen by caseId. Each case casts the
 * captured target and the argument to the types it expects. Some cases are predicates that return
 * a Boolean, such as comparing a map entry with a time source, a pair with an image view, or two
 * occupants by id. Others perform an action and return Unit, such as saving a state string, moving
 * a seek bar, loading a recording or handing a successful HTTP response to another function.
 * caseId and target are fixed at construction, so each instance acts as one specific callback, and
 * a target of the wrong type throws ClassCastException when invoked.
 */
package app.ptt;

import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import java.io.File;
import java.util.Map;
import java.util.Set;


import app.connection.SessionHelper;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Response;

// Shared callback body; caseId selects which action runs on the captured target
public final class MultiCaseAction implements Function1 {
    public final int caseId;
    public final Object target;

    public MultiCaseAction(int i, Object obj) {
        this.caseId = i;
        this.target = obj;
    }

    @Override
    public Object invoke(Object obj) {
        boolean z = false;
        Unit unit = Unit.INSTANCE;
        Object obj2 = this.target;
        switch (caseId) {
            case 0:
                Map.Entry entry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(entry, "it");
                // Returns true when the entry's value is at or below the value from the helper's
                // first supplier. For example, 900 against 1000 gives true, while 1100 gives
                // false.
                if (((Number) (entry.getValue())).longValue() > ((Number) ((Function0) ((SessionHelper) obj2).first).invoke()).longValue()) {
                    return false;
                }
                return true;
            case 1:
                app.appcheck.AppCheckToken token = (app.appcheck.AppCheckToken) obj;
                String str = token.token;
                Intrinsics.checkNotNullExpressionValue(str, "getToken(...)");
                // The expiry passed on is issuedAt plus lifetime, for example 1000 + 3600 = 4600,
                // in the token's own units.
                Long valueOf = token.issuedAt + token.lifetime;
                ((Function2) obj2).invoke(str, valueOf);
                return unit;
            case 2:
                byte[] bArr = (byte[]) obj;
                Intrinsics.checkNotNullParameter(bArr, "bytes");
                CallController schedulerPanel = (CallController) obj2;
                LinearLayout createPaddedLayout = schedulerPanel.createPaddedLayout();
                EditText addEditText = schedulerPanel.addEditText(createPaddedLayout, "Nama gambar", "Background baru", false);
                // Builds a form with one text field and shows it in an editor dialog. On the
                // positive button, an ItemSaveTask runs with that field and the received image
                // bytes.
                schedulerPanel.bindPositiveClick(schedulerPanel.showEditorDialog(createPaddedLayout, "Upload background global"), new ItemSaveTask(schedulerPanel, addEditText, bArr, null));
                return unit;
            case 3:
                Pair pair = (Pair) obj;
                Intrinsics.checkNotNullParameter(pair, "it");
                // Uses reference comparison, so the result is true only when the pair's first
                // element is this exact ImageView instance.
                if (pair.getFirst() != ((ImageView) obj2)) {
                    return false;
                }
                return true;
            case 4:
                String str2 = (String) obj;
                Intrinsics.checkNotNullParameter(str2, "it");
                KaraokeProcessor karaokeProcessor = (KaraokeProcessor) obj2;
                // Posts the work to the processor's main handler, so it runs on that handler's
                // thread instead of the caller's.
                karaokeProcessor.mainHandler.post(new DeferredCall(karaokeProcessor, str2, 1));
                return unit;
            case 5:
                String str3 = (String) obj;
                Intrinsics.checkNotNullParameter(str3, "it");
                ((SharedPreferences) obj2).edit().putString("state", str3).apply();
                return unit;
            case 6:
                float floatValue = ((Float) obj).floatValue();
                int i = MainActivity.dVersion;
                ((SeekBar) obj2).setProgress((int) ((floatValue - 1.0f) * 100));
                return unit;
            case 7:
                ChannelOccupant channelOccupant = (ChannelOccupant) obj;
                int i4 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(channelOccupant, "it");
                ChannelOccupant channelOccupant2 = (ChannelOccupant) obj2;
                // Matches on id alone, so two different occupant objects with the same id count as
                // equal.
                return Intrinsics.areEqual(channelOccupant.id, channelOccupant2.id);
            case 8:
                View view = (View) obj;
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                ((Function0) ((Pair) obj2).getSecond()).invoke();
                return unit;
            case 9:
                RecordingItem recordingItem = (RecordingItem) obj;
                Intrinsics.checkNotNullParameter(recordingItem, "file");
                ((PlayerPanel) obj2).commandBus.invoke("recordingLoad", 0, Boolean.TRUE, CollectionsKt.listOf(recordingItem.uri.toString()), CollectionsKt.listOf(recordingItem.name));
                return unit;
            case 10:
                Response w2 = (Response) obj;
                int i3 = w2.code();
                // Only status codes from 200 to 299 count as success. For example, 204 passes,
                // while 304 and 429 go to the error path.
                if (200 <= i3) {
                    if (i3 < 300) {
                        z = true;
                    }
                }
                if (z) {
                    return ((Function1) obj2).invoke(w2);
                }
                String retryAfter = w2.header("Retry-After");
                Long date = ChannelUtils.parseHttpDate(w2.header("Date"));
                // Retry-After is resolved against the server's Date header when that header
                // parses, and against the local clock otherwise. A date-form Retry-After is
                // therefore measured from the server's time when possible.
                Integer retryAfterSeconds = ChannelUtils.parseRetryAfterSeconds(date != null ? date.longValue() : System.currentTimeMillis(), retryAfter);
                // The exception carries the status code and the parsed delay, which may be null.
                throw new ServiceException("media_load_failed", w2.code(), retryAfterSeconds);
            case 11:
                CompressorSetting compressorSetting = (CompressorSetting) obj;
                Intrinsics.checkNotNullParameter(compressorSetting, "it");
                // Reads the extra named player_ followed by the setting key; for example, key
                // "ratio" reads "player_ratio". The setting's default is used when the extra is
                // absent.
                return ((Intent) obj2).getIntExtra("player_" + compressorSetting.key, compressorSetting.defaultValue);
            case 12:
                return PttAudioService.k((File) obj2, (Throwable) obj);
            case 13:
                Exception exception = (Exception) obj;
                AudioTxConsentManager audioTxConsentManager = (AudioTxConsentManager) obj2;
                // The error message is reported first, whatever the exception type.
                audioTxConsentManager.messageSink.invoke(AudioTxConsentManager.audioTxErrorMessage(audioTxConsentManager, exception));
                if (exception instanceof ServiceException) {
                    // Pending state is reset and the session re-synced only for a ServiceException
                    // with status 401, 403, 404 or 410, or with one of the two listed messages.
                    // Any other failure only produces the message.
                    Set statusCodes = ArraysKt.toSet(new Integer[]{401, 403, 404, 410});
                    ServiceException serviceException = (ServiceException) exception;
                    if (statusCodes.contains(Integer.valueOf(serviceException.errorCode)) || ArraysKt.toSet(new String[]{"audio_tx_client_update_required", "audio_tx_receiver_unavailable"}).contains(serviceException.message)) {
                        audioTxConsentManager.resetPendingState();
                        audioTxConsentManager.syncSession();
                    }
                }
                return unit;
            case 14:
                throw new UnsupportedOperationException("library-internal case 14");
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }
}
