/*
 * Routes a click from an options dialog to one of five follow-up actions chosen by kind, and each
 * action dismisses the originating dialog before anything else. The target Channel is read from
 * holder.element when the click happens. MainActivity supplies the current user, the access token,
 * the dialog helpers and the colours. Kinds 0 and 1 open admin-only dialogs for the channel class
 * and limits, and kinds 2 and 3 open broadcaster dialogs that need a restricted channel. Any other
 * kind opens the channel management sheet.
 */
package app.ptt;

import ptt.Channel;
import android.content.res.ColorStateList;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import kotlin.jvm.functions.Function1;
import util.ToastUtil;
import kotlin.jvm.internal.Ref.IntRef;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.ObjectRef;
import chat.roster.RosterBadges;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.Unit;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.R;

/**
 * One click handler whose behaviour depends on kind. Every branch first dismisses the dialog it
 * came from, then reads the target Channel from holder.element.
 */
public final class ButtonActions implements Function1 {
    /**
     * Branch selector read in invoke: 0 is the class dialog, 1 the limits dialog, 2 broadcaster
     * visibility and 3 stop broadcasting; any other value opens the manage sheet.
     */
    public final int kind;
    /**
     * The dialog that hosted the clicked view; it is dismissed first in every branch, even when
     * the checks that follow fail and nothing else opens.
     */
    public final AlertDialog dialog;
    public final MainActivity activity;
    /**
     * Its element must hold a Channel when the click arrives, because it is read and cast only
     * then; a non-Channel element fails the cast.
     */
    public final ObjectRef holder;

    public ButtonActions(AlertDialog dialog, MainActivity activity, ObjectRef holder, int kind) {
        this.kind = kind;
        this.dialog = dialog;
        this.activity = activity;
        this.holder = holder;
    }

    /**
     * Receives the clicked View as p0; a null view throws from the not-null check before the
     * dialog is dismissed.
     */
    @Override
    public final Object invoke(Object p0) {
        Unit unit = Unit.INSTANCE;
        ObjectRef ref = this.holder;
        AlertDialog dialogHolder = this.dialog;
        MainActivity mainActivity = this.activity;
        switch (this.kind) {
            case 0: {
                View it = (View) p0;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "it");
                dialogHolder.dismiss();
                Channel channel = (Channel) ref.element;
                ChannelOccupant currentUser = mainActivity.currentUser;
                // Only a current user whose roles contain "admin" gets the class dialog; for
                // anyone else the branch ends after the dismiss with nothing shown.
                if (currentUser != null && currentUser.roles != null && currentUser.roles.contains("admin")) {
                    String accessToken = mainActivity.accessToken;
                    // A null access token also ends the branch silently, since TierSelectListener
                    // is built with the token.
                    if (accessToken != null) {
                        TierSelectListener listener = new TierSelectListener(channel, mainActivity, accessToken);
                        Intrinsics.checkNotNullParameter(channel, "room");
                        // Labels map by position: index 0 is CH Biasa and index 1 is CH Pro.
                        String[] items = {"CH Biasa", "CH Pro"};
                        IntRef selected = new IntRef();
                        // Preselects the current class: a pro-tier channel starts on index 1, any
                        // other channel on index 0.
                        selected.element = channel.isProTier() ? 1 : 0;
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.LightInputDialog);
                        String channelName = channel.name;
                        builder.setTitle("Kelas \u00b7 " + channelName);
                        int i2 = selected.element;
                        // The item listener and the show listener are given the same IntRef, which
                        // is how the list choice can reach the save handling.
                        DialogClickListener2 clickListener = new DialogClickListener2(1, selected);
                        builder.setSingleChoiceItems((CharSequence[]) items, i2, clickListener);
                        // Neither button gets a click listener here; the show listener is handed
                        // the dialog, the selection, the channel and the TierSelectListener.
                        builder.setNegativeButton("BATAL", null);
                        builder.setPositiveButton("SIMPAN", null);
                        AlertDialog dialog = builder.create();
                        dialog.setOnShowListener(new DialogShowListener2(dialog, selected, channel, mainActivity, listener));
                        dialog.show();
                    }
                }
                return unit;
            }
            case 1: {
                View it = (View) p0;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "it");
                dialogHolder.dismiss();
                Channel channel = (Channel) ref.element;
                ChannelOccupant currentUser = mainActivity.currentUser;
                // Same admin-role and token gate as kind 0; without both, nothing happens beyond
                // the dismiss.
                if (currentUser != null && currentUser.roles != null && currentUser.roles.contains("admin")) {
                    String accessToken = mainActivity.accessToken;
                    if (accessToken != null) {
                        // ActivityRequest is built from the channel and the token, and it is later
                        // passed to the show listener together with the input fields.
                        ActivityRequest request = new ActivityRequest(channel, mainActivity, accessToken);
                        Intrinsics.checkNotNullParameter(channel, "room");
                        LinearLayout layout = ToastUtil.createLayout(1, mainActivity);
                        layout.setPadding(24, 16, 24, 16);
                        TextView hint = new TextView(mainActivity);
                        hint.setText("Admin dapat memberi konfigurasi khusus pada semua kelas CH. Kosongkan kapasitas untuk tanpa batas.");
                        // 0xFFCCCCCC as an ARGB int, an opaque light grey.
                        hint.setTextColor(-3355444);
                        layout.addView(hint);
                        Integer num = channel.maxListeners;
                        // Each field is prefilled from the channel, and a null Integer becomes an
                        // empty string. For example, maxListeners 25 prefills "25" and null leaves
                        // the field blank.
                        EditText editMaxUsers = ChannelUtils.addLabeledEditText(layout, mainActivity, "Max User", num == null ? "" : num.toString());
                        Integer num2 = channel.timeoutSeconds;
                        EditText editMaxWarga = ChannelUtils.addLabeledEditText(layout, mainActivity, "Max Warga", num2 == null ? "" : num2.toString());
                        // Unlike the two fields above, this one is filled through String.valueOf,
                        // with no mapping to blank.
                        EditText editBitrate = ChannelUtils.addLabeledEditText(layout, mainActivity, "Bitrate (kbps)", String.valueOf(channel.pttHoldMs));
                        CheckBox noLog = new CheckBox(mainActivity);
                        noLog.setText("Perlindungan audio saat paket hilang (RED)");
                        noLog.setTextColor(-1);
                        // The checkbox starts from channel.hideOccupants and can be edited.
                        noLog.setChecked(channel.hideOccupants);
                        noLog.setEnabled(true);
                        layout.addView(noLog);
                        AlertDialog.Builder builder = new AlertDialog.Builder(mainActivity, R.style.LightInputDialog);
                        builder.setTitle("Batas CH \u00b7 " + channel.name);
                        // The form sits inside a HeightLimitScrollView so that a long form can
                        // scroll within the height cap it is given.
                        HeightLimitScrollView scroll = new HeightLimitScrollView(mainActivity);
                        scroll.setId(R.id.dlgSc);
                        scroll.addView(layout);
                        builder.setView(scroll);
                        builder.setNegativeButton("BATAL", null);
                        builder.setPositiveButton("SIMPAN", null);
                        AlertDialog dialog = builder.create();
                        // The buttons have no listeners of their own; the show listener receives
                        // the three fields, the checkbox and the request.
                        dialog.setOnShowListener(new EditDialogShowListener(dialog, editMaxUsers, editMaxWarga, editBitrate, request, noLog));
                        Window window = mainActivity.getWindow();
                        View decorView = window.getDecorView();
                        Intrinsics.checkNotNullExpressionValue(decorView, "getDecorView(...)");
                        // Hands the dialog to setupDialogLayout together with the activity
                        // window's decor view and a factor of 0.8f.
                        ChatHelpersKt.setupDialogLayout(dialog, decorView, 0.8f);
                    }
                }
                return unit;
            }
            case 2: {
                View it = (View) p0;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "it");
                dialogHolder.dismiss();
                Channel channel = (Channel) ref.element;
                mainActivity.getClass();
                // Needs a restricted channel with the "hideBroadcasters" policy enabled, plus a
                // token below; otherwise only the dismiss happens.
                if (channel.isRestricted() && mainActivity.isPolicyEnabled(channel, "hideBroadcasters")) {
                    String accessToken = mainActivity.accessToken;
                    if (accessToken != null) {
                        // buildDialog returns the dialog and its content layout as a Pair, and the
                        // checkboxes and buttons are added to that layout.
                        Pair result = mainActivity.buildDialog("VISIBILITAS BROADCASTER", true);
                        AlertDialog dialog = (AlertDialog) result.getFirst();
                        LinearLayout layout = (LinearLayout) result.getSecond();
                        CheckBox noLogo = new CheckBox(mainActivity);
                        noLogo.setText("Sembunyikan broadcaster dari daftar pengguna");
                        noLogo.setChecked(channel.recordingAllowed);
                        noLogo.setTextColor(-1);
                        noLogo.setButtonTintList(ColorStateList.valueOf(mainActivity.accentColor));
                        CheckBox hideBroadcasters = new CheckBox(mainActivity);
                        hideBroadcasters.setText("Hilangkan logo kecil kanan");
                        // Starts from channel.locked and is enabled only when the "hideRosterLogo"
                        // policy is on for this channel.
                        hideBroadcasters.setChecked(channel.locked);
                        hideBroadcasters.setEnabled(mainActivity.isPolicyEnabled(channel, "hideRosterLogo"));
                        // Text is white (-1) when the box is enabled and accentColor3 when it is
                        // disabled.
                        hideBroadcasters.setTextColor(hideBroadcasters.isEnabled() ? -1 : mainActivity.accentColor3);
                        hideBroadcasters.setButtonTintList(ColorStateList.valueOf(mainActivity.accentColor));
                        layout.addView(hideBroadcasters);
                        layout.addView(noLogo);
                        // The save action receives both checkboxes, the channel, the token and the
                        // dialog.
                        mainActivity.addButton(layout, "SIMPAN", null, new ViewActionLambda(noLogo, mainActivity, channel, hideBroadcasters, accessToken, dialog));
                        mainActivity.addButton(layout, "TUTUP", null, new DialogDismissCallback(dialog, 15));
                        mainActivity.dimBehindDialog(dialog, 0.8f);
                    }
                }
                return unit;
            }
            case 3: {
                View it = (View) p0;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "it");
                dialogHolder.dismiss();
                Channel channel = (Channel) ref.element;
                mainActivity.getClass();
                // Offered only for a restricted channel where guestListed is true, and only when a
                // token exists.
                if (channel.isRestricted() && channel.guestListed) {
                    String accessToken = mainActivity.accessToken;
                    if (accessToken != null) {
                        Pair result = mainActivity.buildDialog("BERHENTI SEBAGAI BROADCASTER?", true);
                        AlertDialog dialog = (AlertDialog) result.getFirst();
                        LinearLayout layout = (LinearLayout) result.getSecond();
                        View message = mainActivity.createView("TX akan dihentikan dan Anda tetap berada di CH sebagai pendengar. Untuk menjadi broadcaster kembali, minta Admin atau Global Operator yang berizin.", 12.0f, -1);
                        layout.addView(message);
                        // The confirming handler receives the activity, the token, the channel and
                        // the dialog.
                        mainActivity.addButton(layout, "YA, BERHENTI", null, new ClickHandler2(mainActivity, accessToken, channel, dialog));
                        mainActivity.addButton(layout, "BATAL", null, new DialogDismissCallback(dialog, 14));
                        mainActivity.dimBehindDialog(dialog, 0.8f);
                    }
                }
                return unit;
            }
            default: {
                View it = (View) p0;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "it");
                dialogHolder.dismiss();
                // This branch has no role, policy or token check, so any kind outside 0 to 3 opens
                // the management sheet for the channel.
                mainActivity.showChannelManageSheet((Channel) ref.element);
                return unit;
            }
        }
    }
}
