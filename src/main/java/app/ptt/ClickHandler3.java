/*
 * Click listener for one channel entry, acting in one of two ways chosen by an index fixed at
 * construction. Index 0 selects the channel in MainActivity. Any other index closes the open popup
 * and builds a confirmation dialog for clearing message history. In that dialog, a cancel button
 * dismisses it and a delete button hands the channel and dialog to ButtonActionHandler2.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;

public final class ClickHandler3 implements View.OnClickListener {
    public final int index;
    public final MainActivity activity;
    public final Channel channel;

    public ClickHandler3(MainActivity mainActivity, Channel channelEntry, int i) {
        this.index = i;
        this.activity = mainActivity;
        this.channel = channelEntry;
    }

    @Override
    public final void onClick(View view) {
        switch (this.index) {
            case 0: {
                // Prefer the current list entry with the same slug over the captured one
                MainActivity mainActivity = this.activity;
                Channel target = this.channel;
                Channel match = null;
                // Linear scan by slug. The first match wins, so with duplicate slugs the earliest
                // entry in the activity's list is chosen. Case 0 reads target.slug, so it needs a
                // non-null channel.
                for (Object item : mainActivity.channels) {
                    if (Intrinsics.areEqual(((Channel) item).slug, target.slug)) {
                        match = (Channel) item;
                        break;
                    }
                }
                // Falls back to the captured channel when the current list no longer holds that
                // slug.
                mainActivity.selectChannel(match != null ? match : target);
                return;
            }
            default: {
                MainActivity mainActivity = this.activity;
                // The popup is dismissed before the dialog is built so the two never show
                // together.
                PopupWindow popupWindow = mainActivity.popupWindow;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                Channel channelEntry = this.channel;
                // A null channel gets the announcement-history title and a non-null one gets the
                // channel-message title. The same delete handler receives the possibly null
                // channel.
                Pair pair = mainActivity.buildDialog(channelEntry == null ? "Hapus riwayat pengumuman?" : "Hapus riwayat pesan CH?", true);
                AlertDialog dialog = (AlertDialog) pair.getFirst();
                LinearLayout box = (LinearLayout) pair.getSecond();
                box.addView(mainActivity.createView("Riwayat ini dibersihkan hanya dari akun Anda. Tampilan pengguna lain dan data di server tetap tersimpan. Pesan baru tetap masuk.", 12.0f, -1));
                mainActivity.addButton(box, "BATAL", null, new DialogDismissCallback(dialog, 17));
                mainActivity.addButton(box, "HAPUS", null, new ButtonActionHandler2(mainActivity, channelEntry, dialog));
                // The dialog is handed to dimBehindDialog with 0.8 only after both buttons are
                // added, so it is complete when passed on.
                mainActivity.dimBehindDialog(dialog, 0.8f);
                return;
            }
        }
    }
}
