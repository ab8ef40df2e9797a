/*
 * Runs the cleanup for one of four dialogs when it is dismissed, choosing the branch by mode and
 * casting its four captured objects to the types that branch expects. Mode 0 increments a counter,
 * rebinds a channel media view to an empty source and clears a reference. Mode 1 rebinds a channel
 * video view to an empty source and deletes a file if one is recorded. Mode 2 cancels two effect
 * rows and removes a dialog from the player panel. Any other mode ends a pending audio
 * transmission consent session. Objects of the wrong type make the dismissal throw
 * ClassCastException.
 */
package app.ptt;

import android.content.DialogInterface;
import android.widget.LinearLayout;

import java.io.File;

import app.tasks.TaskRunnable;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.ChannelVideoView;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// Dismiss listener; the mode selects which dialog's cleanup runs
public final class DismissHandler2 implements DialogInterface.OnDismissListener {
    public final int mode;
    public final Object holder1;
    public final Object holder2;
    public final Object holder3;
    public final Object holder4;

    /**
     * The arguments fill holder1 to holder4 in order, and the last argument selects the branch.
     */
    public DismissHandler2(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.mode = i;
        this.holder1 = obj;
        this.holder2 = obj2;
        this.holder3 = obj3;
        this.holder4 = obj4;
    }

    /**
     * The first reference goes to holder4 and the second to holder3. As a result, onDismiss reads
     * the settings reference from holder4 and the file reference from holder3.
     */
    public DismissHandler2(MainActivity mainActivity, ChannelVideoView channelVideoView, Ref.ObjectRef objectRef, Ref.ObjectRef objectRef2) {
        this.mode = 1;
        this.holder1 = mainActivity;
        this.holder2 = channelVideoView;
        this.holder4 = objectRef;
        this.holder3 = objectRef2;
    }

    @Override
    public void onDismiss(DialogInterface dialogInterface) {
        Object obj = this.holder3;
        Object obj2 = this.holder4;
        Object obj3 = this.holder2;
        Object obj4 = this.holder1;
        switch (mode) {
            case 0:
                ((Ref.IntRef) obj4).element++;
                ChannelMediaCache channelMediaCache = ((CallController) obj3).mediaLoader;
                ChannelMediaView channelMediaView = (ChannelMediaView) obj;
                // Mask 510 gives disabled settings with dim 0 and "cover" mode. These settings are
                // bound together with an empty source.
                ChannelMediaSettings settings = new ChannelMediaSettings(510, false);
                channelMediaCache.bind(channelMediaView, "", settings);
                ((Ref.ObjectRef) obj2).element = null;
                return;
            case 1:
                int i = MainActivity.dVersion;
                MainActivity mainActivity = (MainActivity) obj4;
                ChannelVideoCache videoCache = mainActivity.getVideoCache();
                ChannelVideoView channelVideoView = (ChannelVideoView) obj3;
                // Passes an empty source and false, and reuses the settings held in the holder4
                // reference, which may be null.
                videoCache.bindVideo(channelVideoView, "", false, (ChannelMediaSettings) ((Ref.ObjectRef) obj2).element);
                File file = (File) ((Ref.ObjectRef) obj).element;
                // The file is deleted only if one was recorded, and the result of delete is
                // ignored.
                if (!(file == null)) {
                    file.delete();
                    return;
                }
                return;
            case 2:
                // Each effect row first has its posted task removed from its layout and then has
                // its callback run, so the task cannot fire after the dialog is gone.
                LinearLayout linearLayout = (LinearLayout) ((PlayerEffectRow) obj4).q;
                linearLayout.removeCallbacks((TaskRunnable) ((PlayerEffectRow) obj4).s);
                ((Function0) ((PlayerEffectRow) obj4).p).invoke();
                LinearLayout linearLayout2 = (LinearLayout) ((PlayerEffectRow) obj3).q;
                linearLayout2.removeCallbacks((TaskRunnable) ((PlayerEffectRow) obj3).s);
                ((Function0) ((PlayerEffectRow) obj3).p).invoke();
                PlayerPanel mediaDeckPanel = (PlayerPanel) obj;
                AlertDialog dialog = (AlertDialog) obj2;
                mediaDeckPanel.openDialogs.remove(dialog);
                // The broadcast dialog slot is cleared only when it holds this exact dialog, so a
                // different dialog already stored there is left alone.
                if (mediaDeckPanel.getBroadcastDialog() == dialog) {
                    mediaDeckPanel.setBroadcastDialog(null);
                    return;
                }
                return;
            default:
                AudioTxConsentManager audioTxConsentManager = (AudioTxConsentManager) obj4;
                // Cleanup runs only if the dismissed dialog is still the pending one; a dialog
                // dismissed after being replaced changes nothing. The session id comes from the
                // captured holder2 value, not from the field that was just cleared.
                if (audioTxConsentManager.pendingDialog == (AlertDialog) obj3) {
                    audioTxConsentManager.pendingDialog = null;
                    audioTxConsentManager.pendingSessionId = null;
                    Intrinsics.checkNotNull(obj2);
                    audioTxConsentManager.endSessionOnServer((TxAudioIdentity) obj, (String) obj2);
                    return;
                }
                return;
        }
    }
}
