/*
 * A click listener switched by mode over untyped target, payload and extra objects. Mode 0
 * disables a dialog's positive button and starts a save. Mode 1 inserts text at the cursor and
 * closes a popup. Mode 2 opens a delete-history dropdown beside a button, mode 3 opens a web page,
 * and mode 4 closes a dialog and shows a member's profile. Any other mode checks a queue name,
 * then saves it or asks before overwriting. The typed constructors fix modes 0, 5 and 4.
 */
package app.ptt;

import ptt.Channel;
import android.text.Editable;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import util.ToastUtil;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;

public final class ClickAction2 implements View.OnClickListener {
    public final int mode;
    public final Object target;
    public final Object payload;
    public final Object extra;

    /**
     * With this general constructor the caller chooses the mode and must pass objects whose types
     * match that mode's casts in onClick, or a ClassCastException follows.
     */
    public ClickAction2(int mode, KeyEvent.Callback target, Object payload, Object extra) {
        this.mode = mode;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    @Override
    public final void onClick(View view) {
        Object payload = this.payload;
        Object extra = this.extra;
        Object target = this.target;
        switch (mode) {
            case 0:
                CallController callController = (CallController) target;
                // Clicks are ignored while loading; the positive button (-1, BUTTON_POSITIVE) is
                // disabled before the save starts, so a second tap cannot start another save.
                if (!callController.isLoading) {
                    AlertDialog dialog = (AlertDialog) payload;
                    dialog.getButton(-1).setEnabled(false);
                    callController.startLoading(new ItemSaveTask((Function1) extra, dialog, callController, null));
                    break;
                }
                break;
            case 1:
                AppCompatEditText input = (AppCompatEditText) target;
                Editable edit = input.getText();
                if (edit != null) {
                    // Clamped to 0 because getSelectionStart returns -1 when the field has no
                    // cursor.
                    edit.insert(Math.max(0, input.getSelectionStart()), (String) payload);
                }
                // The popup is read from the Ref at click time, so it may be assigned after this
                // listener is built; if it is still null at click time, an uninitialized-property
                // exception is thrown.
                PopupWindow popupWindow = (PopupWindow) ((Ref.ObjectRef) extra).element;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                    break;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("popup");
                    throw null;
                }
            case 2:
                MainActivity mainActivity = (MainActivity) target;
                Channel channel = (Channel) extra;
                PopupWindow popupWindow2 = mainActivity.popupWindow;
                // Any popup already open is closed before the new one replaces it in
                // mainActivity.popupWindow.
                if (popupWindow2 != null) {
                    popupWindow2.dismiss();
                }
                LinearLayout createContainer = mainActivity.createContainer();
                createContainer.setPadding(mainActivity.dpToPx(8), mainActivity.dpToPx(8), mainActivity.dpToPx(8), mainActivity.dpToPx(8));
                createContainer.setBackgroundResource(2131231010);
                // The label text depends on whether a channel is given, and the click handler
                // receives the same channel.
                MarqueeTextView createLabel = mainActivity.createLabel(channel == null ? "HAPUS RIWAYAT PENGUMUMAN" : "HAPUS RIWAYAT PERCAKAPAN", 12.0f, -1, true);
                createLabel.setGravity(16);
                createLabel.setPadding(mainActivity.dpToPx(14), 0, mainActivity.dpToPx(14), 0);
                createLabel.setOnClickListener(new ClickHandler3(mainActivity, channel, 1));
                createContainer.addView(createLabel, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(52)));
                PopupWindow popupWindow3 = new PopupWindow(createContainer, mainActivity.dpToPx(260), -2, true);
                popupWindow3.setElevation((float) mainActivity.dpToPx(8));
                popupWindow3.setOutsideTouchable(true);
                // An x offset of -260dp plus the anchor's width right-aligns the 260dp popup with
                // the button; for example, a 48dp anchor gives x = -212dp, and y = -8dp lifts the
                // popup slightly.
                popupWindow3.showAsDropDown((ImageButton) payload, -mainActivity.dpToPx(260) + ((ImageButton) payload).getWidth(), -mainActivity.dpToPx(8));
                mainActivity.popupWindow = popupWindow3;
                break;
            case 3:
                // extra is turned into a storage path before the page named in payload is opened.
                int i2 = MainActivity.dVersion;
                ((MainActivity) target).openWebPage((String) payload, ChatHelpersKt.buildStoragePath((String) extra));
                break;
            // The first dialog is dismissed before the profile dialog for the member's user opens.
            case 4:
                ((AlertDialog) payload).dismiss();
                ChannelOccupant user = ((ChatMember) extra).user;
                int i4 = MainActivity.dVersion;
                ((MainActivity) target).showProfileDialog(user, false);
                break;
            default:
                EditText editText = (EditText) target;
                String queueName = ToastUtil.textOf(editText);
                // A blank name puts an error on the field and leaves the dialog open.
                if (StringsKt.isBlank(queueName)) {
                    editText.setError("Isi nama antrean.");
                } else {
                    PlayerPanel playerPanel = (PlayerPanel) extra;
                    boolean exists = playerPanel.savedQueueNames.contains(queueName);
                    AlertDialog dialogHolder = (AlertDialog) payload;
                    // An existing name opens a confirmation whose positive listener gets the name
                    // and this dialog; a new name emits queueSave and dismisses the dialog at
                    // once.
                    if (exists) {
                        MaterialAlertDialogBuilder builder = new MaterialAlertDialogBuilder(playerPanel.activity, 2131952252);
                        builder.setTitle("TIMPA ANTREAN?");
                        builder.setMessage(ToastUtil.concat("Ganti isi antrean ", queueName, " dengan daftar saat ini?"));
                        builder.setNegativeButton("BATAL", null);
                        builder.setPositiveButton("SIMPAN", new DialogClickListener(playerPanel, queueName, dialogHolder));
                        playerPanel.showDialog(builder);
                    } else {
                        playerPanel.emitEvent("queueSave", queueName);
                        dialogHolder.dismiss();
                    }
                }
                break;
        }
    }

    public ClickAction2(CallController target, AlertDialog payload, Function1 extra) {
        mode = 0;
        this.target = target;
        this.payload = payload;
        this.extra = extra;
    }

    /**
     * Sets mode 5, which onClick handles in its default branch.
     */
    public ClickAction2(EditText target, PlayerPanel extra, AlertDialog payload) {
        mode = 5;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
    }

    /**
     * Sets mode 4, the profile branch.
     */
    public ClickAction2(AlertDialog payload, MainActivity target, ChatMember extra) {
        mode = 4;
        this.payload = payload;
        this.target = target;
        this.extra = extra;
    }
}
