/*
 * Dispatches one dialog click by kind, with first and second holding the objects that kind needs,
 * cast on each click. Kind 0 applies the basic class through a TierSelectListener. Kind 1 acts on
 * the option picked for a chat peer, and kind 2 starts an image coroutine on a ChatOnlyActivity.
 * Any other kind treats which as an index into a list of queue names and opens a second dialog for
 * the chosen name.
 */
package app.ptt;

import android.content.DialogInterface;
import android.widget.TextView;

import java.util.List;

import androidx.lifecycle.LifecycleOwnerKt;
import chat.roster.RosterBadges;
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.R;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

public final class DialogClickListener3 implements DialogInterface.OnClickListener {
    public final int kind;
    public final Object first;
    public final Object second;

    public DialogClickListener3(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        String str = null;
        switch (this.kind) {
            case 0:
                ((TierSelectListener) this.first).invoke("basic", (AlertDialog) this.second);
                break;
            case 1:
                String txt = (String) this.first;
                ChatOnlyActivity activity = (ChatOnlyActivity) this.second;
                // Acts only if the peer in first is still the active peer and the activity is not
                // blocked; a click arriving after a peer switch is dropped.
                if (Intrinsics.areEqual(txt, activity.activePeerId) && !activity.blocked) {
                    activity.pickerPeer = txt;
                    // Item 0 records the current user's id, or null when there is no user, and
                    // starts messageBinder; any other item opens the image picker.
                    if (which == 0) {
                        ChannelOccupant writer = activity.currentUser;
                        if (writer != null) {
                            str = writer.id;
                        }
                        activity.pendingPeerId = str;
                        activity.messageBinder.start();
                    } else {
                        try {
                            activity.pickImageLauncher.launch("image/*");
                        } catch (RuntimeException unused) {
                            activity.pickerPeer = null;
                            TextView textView = activity.status;
                            if (textView == null) {
                                Intrinsics.throwUninitializedPropertyAccessException("status");
                                throw null;
                            }
                            textView.setText("Pemilih gambar tidak tersedia.");
                        }
                    }
                }
                break;
            case 2:
                ChatOnlyActivity this$0 = (ChatOnlyActivity) this.first;
                Function1 translate = (Function1) this.second;
                String str2 = this$0.pendingPayload;
                if (str2 != null) {
                    Job coroutineJob = this$0.imageJob;
                    // A new ApplyChange job starts only when a payload is pending and no imageJob
                    // is active, so repeated clicks never run two jobs at once.
                    if (coroutineJob == null || !coroutineJob.isActive()) {
                        this$0.imageJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this$0), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new ApplyChange(this$0, translate, str2, null));
                    }
                }
                break;
            default:
                List queue = (List) this.first;
                // which is the tapped item's index and must lie within the list, or get throws.
                String channel = (String) queue.get(which);
                PlayerPanel panel = (PlayerPanel) this.second;
                AlertDialog.Builder builder = new AlertDialog.Builder(panel.activity, R.style.LightInputDialog);
                builder.setTitle(channel);
                String[] items = {"BUKA ANTREAN", "HAPUS SIMPANAN"};
                // QueueDialogClick is built with the panel and the chosen name to handle the two
                // listed actions.
                QueueDialogClick click = new QueueDialogClick(panel, channel, 0);
                builder.setItems(items, click);
                panel.showDialog(builder);
                break;
        }
    }
}
