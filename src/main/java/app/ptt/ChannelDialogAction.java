/*
 * Turns taps in the channel dialogs into actions: one class serves every button, and the integer
 * action code chosen at construction picks which branch of invoke runs. Each branch takes the
 * tapped View and usually dismisses the dialog it came from. It then calls a MainActivity method,
 * launches an image picker, starts a coroutine on a lifecycle scope, or builds a follow-up dialog
 * whose buttons carry further handlers. The edit branches look the channel up again in the
 * activity's channel list and check the current user's admin role or the channel's permissions
 * before building a form. Cases 25 to 27 chain together: the end-private dialog wires its own
 * buttons back to this class.
 */
package app.ptt;

import ptt.Channel;
import android.content.res.ColorStateList;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import androidx.activity.result.PickVisualMediaRequest;
import androidx.activity.result.PickVisualMediaRequestKt;
import androidx.activity.result.contract.ActivityResultContracts;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

/**
 * Implements Kotlin's Function1 so an instance can be passed straight to addButton as a click
 * callback; invoke's argument is the tapped View and every branch returns Unit.
 */
public final class ChannelDialogAction implements Function1 {
    /**
     * Selects the branch in invoke: codes 0 to 28 have their own cases, and any other value falls
     * through to the default, which dismisses and reopens the channel actions.
     */
    public final int action;

    /**
     * Dialog the tapped button belongs to; most branches dismiss it first, but cases 18, 20 and 26
     * leave it open and hand it on to a task or a follow-up dialog instead.
     */
    public final AlertDialog dialog;

    public final MainActivity activity;

    public final Channel channel;

    /**
     * Both constructors set the same four fields and differ only in parameter order; case 25 uses
     * each one once when wiring the end-private dialog.
     */
    public ChannelDialogAction(AlertDialog dialogHolder, MainActivity mainActivity, Channel channel, int i) {
        this.action = i;
        this.dialog = dialogHolder;
        this.activity = mainActivity;
        this.channel = channel;
    }

    /**
     * Same fields as the first constructor, taken in activity, channel, dialog order.
     */
    public ChannelDialogAction(MainActivity mainActivity, Channel channel, AlertDialog dialogHolder, int i) {
        this.action = i;
        this.activity = mainActivity;
        this.channel = channel;
        this.dialog = dialogHolder;
    }

    /**
     * Casts the argument to View and null-checks it before anything else, so a null argument
     * throws before any dialog is dismissed or any state is changed.
     */
    @Override
    public final Object invoke(Object next) {
        final MainActivity mainActivity = this.activity;
        final Channel channel = this.channel;
        final AlertDialog dialogHolder = this.dialog;
        Unit unit = Unit.INSTANCE;
        switch (this.action) {
            case 0: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // The channel and the "logo" tag are stored on the activity before the launch, so
                // they are already set whenever the picker delivers its result; case 17 repeats
                // this branch exactly.
                mainActivity.loginDialog = new Pair(channel, "logo");
                // ImageOnly restricts the photo picker request to images.
                PickVisualMediaRequest request = PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                mainActivity.tLauncher.launch(request);
                return unit;
            }
            case 1: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // Cases 1 and 9 are identical: dismiss, then hand the captured channel to
                // showChannelLogoEditor.
                mainActivity.showChannelLogoEditor(channel);
                return unit;
            }
            case 2: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                String token = mainActivity.accessToken;
                // Without an access token the menu is still dismissed, but no event-mode load
                // starts and nothing is shown to the user.
                if (token != null) {
                    // Runs on the activity's lifecycle scope, so the load is cancelled if the
                    // activity is destroyed before it completes.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new EventModeLoader(channel, token, mainActivity).run(cont));
                }
                return unit;
            }
            case 3: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();

                // Prefer the channel's current entry in the channel list, if it is still there.
                Iterator iterator = mainActivity.channelList.iterator();
                Object found;
                // First-match search: the do-while breaks with found set to null once the iterator
                // runs out, and otherwise stops at the first entry whose id equals channel.id
                // under null-safe equality. An empty list therefore yields null.
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!Intrinsics.areEqual(((Channel) found).id, channel.id));
                final Channel match = (Channel) found;
                // Example: if the list holds entries with ids A and B and the menu was opened for
                // B, target is the list's B entry; if B is no longer listed, the Channel captured
                // at construction is used.
                final Channel target = match != null ? match : channel;
                final ChannelOccupant currentUser = mainActivity.currentUser;
                // Editing the identity needs a current user whose roles list contains "admin"; a
                // null user, a null roles list or a missing role all fall through to the error
                // banner below.
                if (currentUser != null) {
                    List<String> roles = currentUser.roles;
                    if (roles != null && roles.contains("admin")) {
                        final Pair dialogPair = mainActivity.buildDialog("No.CH, Nama CH", true);
                        final AlertDialog editDialog = (AlertDialog) dialogPair.getFirst();
                        LinearLayout layout = (LinearLayout) dialogPair.getSecond();
                        boolean hidden = target.identityHidden;
                        final EditText identityInput;
                        // For a hidden identity the EditText is created but never added to the
                        // layout, so the user cannot see or edit it, yet the save handler still
                        // receives the current identity through it.
                        if (hidden) {
                            identityInput = new EditText(mainActivity);
                            identityInput.setText(target.getIdentity());
                        } else {
                            identityInput = MainActivity.addInputField(mainActivity, layout, "Identitas CH", target.getIdentity(), 0, 24);
                        }
                        // The hint about clearing the field only applies when the identity field
                        // is visible, so it is skipped for hidden identities.
                        if (!hidden) {
                            layout.addView(mainActivity.createView("Kosongkan untuk kembali ke identitas otomatis.", 9.0f, mainActivity.accentColor3));
                        }
                        final EditText nameInput = MainActivity.addInputField(mainActivity, layout, "Nama CH", target.name, 0, 24);

                        // The save handler receives both inputs, the resolved target and the edit
                        // dialog; TUTUP gets a DismissClickListener bound to the same dialog.
                        mainActivity.addButton(layout, "SIMPAN", null, new RoomActions(identityInput, nameInput, target, mainActivity, editDialog));
                        mainActivity.addButton(layout, "TUTUP", null, new DismissClickListener(editDialog, 24));
                        // Called last, once all fields and buttons are in the layout; every form
                        // built in this class ends the same way with 0.8.
                        mainActivity.dimBehindDialog(editDialog, 0.8f);
                        return unit;
                    }
                }
                // Reached when there is no current user, no roles list or no admin role; the menu
                // is already dismissed, so only the banner appears.
                mainActivity.showErrorBanner("Anda tidak memiliki izin mengubah identitas channel.");
                return unit;
            }
            case 4: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();

                // Prefer the channel's current entry in the channel list, if it is still there.
                Iterator iterator = mainActivity.channelList.iterator();
                Object found;
                // Same first-match search by id as the identity editor, falling back to the
                // captured channel.
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!Intrinsics.areEqual(((Channel) found).id, channel.id));
                final Channel match = (Channel) found;
                final Channel target = match != null ? match : channel;
                final ChannelOccupant currentUser = mainActivity.currentUser;
                if (currentUser != null) {
                    List<String> roles = currentUser.roles;
                    if (roles != null && roles.contains("admin")) {
                        final String token = mainActivity.accessToken;
                        // A missing access token ends the action silently: the menu is already
                        // gone and neither a form nor a banner is shown.
                        if (token == null) {
                            return unit;
                        }
                        final Pair dialogPair = mainActivity.buildDialog("FUNGSI & PENEMPATAN", true);
                        final AlertDialog functionDialog = (AlertDialog) dialogPair.getFirst();
                        LinearLayout layout = (LinearLayout) dialogPair.getSecond();
                        // Labels and keys are built in the same order, six entries each, so a
                        // spinner position maps straight to a key: position 0 is "PTT"/"ptt", 4 is
                        // "Event"/"event", 5 is "CH AUDIO RECORD"/"audio_record".
                        ArrayList<String> functionLabels = (ArrayList<String>) CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.listOf(new String[]{"PTT", "Full duplex", "Private", "Radio"}), CollectionsKt.listOf("Event")), "CH AUDIO RECORD");
                        ArrayList<String> functionKeys = (ArrayList<String>) CollectionsKt.plus(CollectionsKt.plus(CollectionsKt.listOf(new String[]{"ptt", "full_duplex", "private", "radio"}), CollectionsKt.listOf("event")), "audio_record");
                        int accent = mainActivity.accentColor;
                        View createLabel = mainActivity.createLabel("Fungsi CH", 11.0f, accent, true);
                        createLabel.setPadding(0, mainActivity.dpToPx(4), 0, mainActivity.dpToPx(4));
                        layout.addView(createLabel);

                        final Spinner spinner = new Spinner(mainActivity);
                        spinner.setAdapter(ChatHelpersKt.createAdapter(mainActivity, functionLabels));
                        // Preselects the channel's current type; a type not in the key list, or
                        // null, gives indexOf -1, which falls back to position 0, "ptt". Example:
                        // channelType "radio" gives index 3.
                        int indexOf = functionKeys.indexOf(target.channelType);
                        spinner.setSelection(indexOf >= 0 ? indexOf : 0);
                        spinner.setBackgroundResource(2131231012);
                        // -1 is MATCH_PARENT, so the spinner spans the dialog width at a fixed
                        // height of 42 dp.
                        layout.addView(spinner, new LinearLayout.LayoutParams(-1, mainActivity.dpToPx(42)));

                        LinearLayout recordSection = mainActivity.createContainer();
                        layout.addView(recordSection);
                        // The record-duration field sits in its own container so the whole section
                        // can be shown or hidden as one view; its initial text is the channel's
                        // recordDuration as a decimal string.
                        final EditText recordInput = MainActivity.addInputField(mainActivity, recordSection, "Durasi record Android (detik)", String.valueOf(target.recordDuration), 2, 8);

                        final CheckBox useRedFec = new CheckBox(mainActivity);
                        useRedFec.setText("Perlindungan audio saat paket hilang (RED)");
                        useRedFec.setChecked(target.red);
                        useRedFec.setEnabled(true);
                        useRedFec.setTextColor(-1);
                        useRedFec.setButtonTintList(ColorStateList.valueOf(accent));
                        layout.addView(useRedFec);

                        layout.addView(mainActivity.createView("CH AUDIO RECORD selalu memakai room audio khusus dan playback lokal. User lain tetap tampil tanpa aktivitas TX/RX.", 9.0f, mainActivity.accentColor3));

                        // The listener is given the spinner, the record container and the key list
                        // so later selections can toggle the section; it is attached only after
                        // setSelection has run.
                        spinner.setOnItemSelectedListener(new SpinnerVisibilityListener(1, spinner, recordSection, functionKeys));
                        // Visibility is also set once here from the current selection: 0 is
                        // VISIBLE and 8 is GONE, so the section appears only when the selected key
                        // is "audio_record". A channel of type "ptt" starts with it hidden.
                        recordSection.setVisibility(Intrinsics.areEqual(functionKeys.get(spinner.getSelectedItemPosition()), "audio_record") ? 0 : 8);

                        // The save handler is given the record input, the key list with the
                        // spinner, the RED checkbox, the token, the resolved target and the
                        // dialog.
                        mainActivity.addButton(layout, "SIMPAN", null, new ChannelUpdateOnSuccessHandler(recordInput, functionKeys, spinner, mainActivity, token, target, useRedFec, functionDialog));
                        mainActivity.addButton(layout, "TUTUP", null, new DismissClickListener(functionDialog, 23));
                        mainActivity.dimBehindDialog(functionDialog, 0.8f);
                        return unit;
                    }
                }
                // Any failure of the admin-role check lands here; an admin with no token has
                // already returned above without this banner.
                mainActivity.showErrorBanner("Hanya Admin yang dapat mengubah fungsi CH.");
                return unit;
            }
            case 5: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();

                // Prefer the channel's current entry in the channel list, if it is still there.
                Iterator iterator = mainActivity.channelList.iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!Intrinsics.areEqual(((Channel) found).id, channel.id));
                final Channel match = (Channel) found;
                final Channel target = match != null ? match : channel;
                final ChannelOccupant currentUser = mainActivity.currentUser;
                if (currentUser != null) {
                    List<String> roles = currentUser.roles;
                    if (roles != null && roles.contains("admin")) {
                        final String token = mainActivity.accessToken;
                        if (token == null) {
                            return unit;
                        }
                        final Pair dialogPair = mainActivity.buildDialog("KUALITAS AUDIO CH", true);
                        final AlertDialog qualityDialog = (AlertDialog) dialogPair.getFirst();
                        LinearLayout layout = (LinearLayout) dialogPair.getSecond();
                        boolean hidden = target.identityHidden;
                        String name = target.name;
                        // With the identity visible the row reads identity, a middle dot, then
                        // name: identity "07" and name "Ops" give "07 · Ops". Hidden identities
                        // show the name alone.
                        String label = !hidden ? target.getIdentity() + " \u00b7 " + name : name;
                        int accent = mainActivity.accentColor;
                        mainActivity.addInfoRow(layout, "CHANNEL", label, accent);
                        // Prefilled with the channel's current bitrate as text; this branch only
                        // shows the 6–510 range in the label.
                        final EditText bitrateInput = MainActivity.addInputField(mainActivity, layout, "Bitrate audio (6\u2013510 kbps)", String.valueOf(target.bitrate), 2, 8);
                        View audioLabel = mainActivity.createView("KANAL AUDIO", 11.0f, accent);
                        layout.addView(audioLabel);
                        final RadioGroup radioGroup = new RadioGroup(mainActivity);
                        // Orientation 0 is HORIZONTAL, placing MONO and STEREO side by side.
                        radioGroup.setOrientation(0);
                        final RadioButton monoButton = new RadioButton(mainActivity);
                        // Each button gets a generated id because RadioGroup.check selects by view
                        // id and the group relies on ids to keep one choice checked.
                        monoButton.setId(View.generateViewId());
                        monoButton.setText("MONO");
                        monoButton.setTextColor(-1);
                        monoButton.setButtonTintList(ColorStateList.valueOf(accent));
                        RadioButton stereoButton = new RadioButton(mainActivity);
                        stereoButton.setId(View.generateViewId());
                        stereoButton.setText("STEREO");
                        stereoButton.setTextColor(-1);
                        stereoButton.setButtonTintList(ColorStateList.valueOf(accent));
                        radioGroup.addView(monoButton);
                        radioGroup.addView(stereoButton);
                        // Starts on STEREO when the channel's stereo flag is set, otherwise MONO,
                        // so exactly one button is checked when the dialog opens.
                        radioGroup.check(target.stereo ? stereoButton.getId() : monoButton.getId());
                        layout.addView(radioGroup);
                        CheckBox useDtx = new CheckBox(mainActivity);
                        useDtx.setText("Hemat data saat hening (DTX)");
                        useDtx.setChecked(target.dtx);
                        useDtx.setTextColor(-1);
                        useDtx.setButtonTintList(ColorStateList.valueOf(accent));
                        layout.addView(useDtx);
                        final CheckBox useRedFec = new CheckBox(mainActivity);
                        useRedFec.setText("Perlindungan audio saat paket hilang (RED)");
                        useRedFec.setChecked(target.red);
                        useRedFec.setEnabled(true);
                        useRedFec.setTextColor(-1);
                        useRedFec.setButtonTintList(ColorStateList.valueOf(accent));
                        layout.addView(useRedFec);
                        int hintColor = mainActivity.accentColor3;
                        layout.addView(mainActivity.createView("DTX mengurangi pengiriman audio saat hening selama PTT aktif.", 10.0f, hintColor));
                        View backendNote = mainActivity.createView("Nilai ini ditentukan backend dan dipakai semua pengguna saat terhubung ke CH.", 10.0f, hintColor);
                        backendNote.setPadding(0, mainActivity.dpToPx(4), 0, mainActivity.dpToPx(8));
                        layout.addView(backendNote);

                        // The group and the stereo button both go to the save handler, together
                        // with the bitrate input, the DTX and RED checkboxes, the token, the
                        // target and the dialog.
                        mainActivity.addButton(layout, "SIMPAN", null, new ChannelUpdateHandler(bitrateInput, mainActivity, token, target, radioGroup, stereoButton, useDtx, useRedFec, qualityDialog));
                        mainActivity.addButton(layout, "TUTUP", null, new DialogDismissCallback(qualityDialog, 7));
                        mainActivity.dimBehindDialog(qualityDialog, 0.8f);
                        return unit;
                    }
                }
                mainActivity.showErrorBanner("Anda tidak memiliki izin mengubah kualitas audio CH.");
                return unit;
            }
            case 6: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();

                // busyLazy is a Kotlin Lazy holder: getValue creates the JingleManager on first
                // access and returns that same instance afterwards.
                JingleManager busyDelegate = (JingleManager) mainActivity.busyLazy.getValue();
                // getClass throws NullPointerException if the value is null, so this line acts as
                // a null check before the fields below are read.
                busyDelegate.getClass();

                // The token is read through the manager's parent, and the settings task starts
                // only when the token is non-null.
                String token = busyDelegate.parent.activity.accessToken;
                if (token != null) {
                    // Launched on the manager's owner's lifecycle scope rather than the
                    // activity's, so cancellation follows that owner.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(busyDelegate.owner), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new JingleSettingsTask(busyDelegate, token, channel, null));
                }
                return unit;
            }
            case 7: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();

                // Prefer the channel's current entry in the channel list, if it is still there.
                Iterator iterator = mainActivity.channelList.iterator();
                Object found;
                do {
                    if (!iterator.hasNext()) {
                        found = null;
                        break;
                    }
                    found = iterator.next();
                } while (!Intrinsics.areEqual(((Channel) found).id, channel.id));
                final Channel match = (Channel) found;
                final Channel target = match != null ? match : channel;
                // This editor is gated on the resolved channel's own permission list containing
                // "manage_channel", not on the user's admin role as in the cases above.
                if (!target.permissions.contains("manage_channel")) {
                    mainActivity.showErrorBanner("Anda tidak memiliki izin mengubah tata tertib channel.");
                } else {
                    final Pair dialogPair = mainActivity.buildDialog("TOPIK & TATA TERTIB CH", true);
                    final AlertDialog rulesDialog = (AlertDialog) dialogPair.getFirst();
                    LinearLayout layout = (LinearLayout) dialogPair.getSecond();
                    // prepareForm runs on the layout before the two text areas are added.
                    mainActivity.prepareForm(layout);
                    EditText topicInput = mainActivity.addTextArea(layout, "Topik CH", target.topic, 2);
                    EditText rulesInput = mainActivity.addTextArea(layout, "Peraturan dalam CH", target.rules, 6);
                    // RoomActions is built here with its six-argument constructor and code 2,
                    // receiving the dialog, the target and both text areas.
                    mainActivity.addButton(layout, "SIMPAN", null, new RoomActions(mainActivity, rulesDialog, target, topicInput, rulesInput, 2));
                    mainActivity.addButton(layout, "TUTUP", null, new DialogDismissCallback(rulesDialog, 6));
                    mainActivity.dimBehindDialog(rulesDialog, 0.8f);
                }
                return unit;
            }
            case 8: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // Cases 8 and 19 are identical: dismiss, then open the channel panel for the
                // captured channel.
                mainActivity.openChannelPanel(channel);
                return unit;
            }
            case 9: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.showChannelLogoEditor(channel);
                return unit;
            }
            case 10: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.openChannelSheet(channel);
                return unit;
            }
            case 11: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.openChannelOverview(channel);
                return unit;
            }
            case 12: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // Cases 12 and 13 call the same static helper with the same first argument and
                // differ only in the slot string: "background" here and "stage" in case 13.
                MainActivity.pickChannelImageDefault(12, channel, "background", mainActivity);
                return unit;
            }
            case 13: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                MainActivity.pickChannelImageDefault(12, channel, "stage", mainActivity);
                return unit;
            }
            case 14: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // Cases 14, 15 and 28 differ only in the title string passed to showImageOptions.
                mainActivity.showImageOptions(channel, "Background channel");
                return unit;
            }
            case 15: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.showImageOptions(channel, "Background panggung");
                return unit;
            }
            case 16: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // The current channel, title and hidden flag are cleared first, so openChannel
                // runs with no channel recorded as current.
                mainActivity.currentChannel = null;
                mainActivity.currentTitle = null;
                mainActivity.isHidden = false;
                mainActivity.openChannel(channel);
                return unit;
            }
            case 17: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.loginDialog = new Pair(channel, "logo");
                PickVisualMediaRequest request = PickVisualMediaRequestKt.PickVisualMediaRequest(ActivityResultContracts.PickVisualMedia.ImageOnly.INSTANCE);
                mainActivity.tLauncher.launch(request);
                return unit;
            }
            case 18: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");
                // The menu stays open and only the tapped button is disabled, which blocks a
                // second tap while the delete task runs; the task receives both the button and the
                // dialog.
                view.setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LogoChannelDeleteTask(mainActivity, this.channel, this.dialog, view, null));
                return unit;
            }
            case 19: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.openChannelPanel(channel);
                return unit;
            }
            case 20: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");

                // This branch does not dismiss the source dialog; it opens a confirmation dialog
                // on top of it.
                Pair dialogPair = mainActivity.buildDialog("Pengecualian kebijakan CH", true);
                AlertDialog confirmDialog = (AlertDialog) dialogPair.getFirst();
                LinearLayout layout = (LinearLayout) dialogPair.getSecond();

                layout.addView(mainActivity.createView("Buka TX/RX dan berikan pengecualian kebijakan untuk akun admin Anda di CH ini? Aksi dicatat pada audit log.", 12.0f, mainActivity.accentColor3));
                // The confirm handler receives both the confirmation dialog and the original
                // dialog, so it can act on either one.
                mainActivity.addButton(layout, "LEPASKAN", null, new DialogActionListener(mainActivity, channel, confirmDialog, dialogHolder));
                mainActivity.addButton(layout, "BATAL", null, new DismissClickListener(confirmDialog, 26));
                mainActivity.dimBehindDialog(confirmDialog, 0.8f);
                return unit;
            }
            case 21: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.openChannelMenu(channel);
                return unit;
            }
            case 22: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                String accessToken = mainActivity.accessToken;
                // With no access token the menu is dismissed and no picker is built.
                if (accessToken != null) {
                    Pair dialogPair = mainActivity.buildDialog("PRIVATE TERSEMBUNYI \u00b7 PILIH PESERTA", true);
                    AlertDialog pickerDialog = (AlertDialog) dialogPair.getFirst();
                    LinearLayout layout = (LinearLayout) dialogPair.getSecond();
                    layout.addView(mainActivity.createView("Pilih peserta sebelum memulai. Setelah aktif, hanya kelompok sendiri yang terlihat.", 11.0f, -1));
                    // Insertion-ordered set of chosen entries, shared by every checkbox listener
                    // and the start button's handler; being a set, it holds each string at most
                    // once.
                    final LinkedHashSet<String> linkedHashSet = new LinkedHashSet<>();
                    Channel privateChannel = this.channel;
                    // Everyone in the channel except the current user.
                    Iterable iterable = privateChannel.members;
                    ArrayList arrayList = new ArrayList();
                    // Builds the candidate list by dropping any member whose id equals the current
                    // user's id.
                    Iterator memberIterator = iterable.iterator();
                    while (memberIterator.hasNext()) {
                        Object member = memberIterator.next();
                        ChannelOccupant channelOccupant = (ChannelOccupant) member;
                        String userId = channelOccupant.id;
                        ChannelOccupant self = mainActivity.currentUser;
                        // When currentUser is null the comparison is against null, so only members
                        // with a null id are dropped. Example: members u1, u2 and u3 with current
                        // user u2 leave u1 and u3 as checkboxes.
                        if (!Intrinsics.areEqual(userId, self != null ? self.id : null)) {
                            arrayList.add(member);
                        }
                    }
                    Iterator candidates = arrayList.iterator();
                    while (candidates.hasNext()) {
                        final ChannelOccupant user = (ChannelOccupant) candidates.next();
                        CheckBox box = new CheckBox(mainActivity);
                        box.setText(user.displayName);
                        box.setTextColor(-1);
                        // Each checkbox gets its own listener bound to that member and the shared
                        // selection set.
                        box.setOnCheckedChangeListener(new SelectionCheckListener(1, linkedHashSet, user));
                        layout.addView(box);
                    }

                    // The start handler holds the same set instance, so it sees whatever is
                    // checked when MULAI is tapped, along with the token, the channel and the
                    // picker dialog.
                    mainActivity.addButton(layout, "MULAI PRIVATE TERSEMBUNYI", null, new ComposeLambda(mainActivity, accessToken, privateChannel, linkedHashSet, pickerDialog, 7));
                    mainActivity.addButton(layout, "BATAL", null, new DismissClickListener(pickerDialog, 25));
                    mainActivity.dimBehindDialog(pickerDialog, 0.8f);
                }
                return unit;
            }
            case 23: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                Channel target = this.channel;
                MainActivity host = this.activity;
                String accessToken = host.accessToken;
                if (accessToken != null) {
                    // Cases 23 and 24 start the same user-picker coroutine and differ only in the
                    // mode string, "force" here and "invite" in case 24; both do nothing beyond
                    // dismissing when the token is null.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RoomUserPickerCoroutine(host, accessToken, target, "force", null));
                }
                return unit;
            }
            case 24: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                Channel target = this.channel;
                MainActivity host = this.activity;
                String accessToken = host.accessToken;
                if (accessToken != null) {
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RoomUserPickerCoroutine(host, accessToken, target, "invite", null));
                }
                return unit;
            }
            case 25: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // getClass acts as a null check on the activity before the dialog is built.
                mainActivity.getClass();
                Pair dialogPair = mainActivity.buildDialog("Akhiri MODE PRIVATE?", true);
                AlertDialog endDialog = (AlertDialog) dialogPair.getFirst();
                LinearLayout layout = (LinearLayout) dialogPair.getSecond();
                layout.addView(mainActivity.createView("Semua peserta akan dikembalikan ke channel utama.", 12.0f, -1));
                // AKHIRI uses code 26 with endDialog as its dialog field, so the private-mode task
                // in case 26 receives this confirmation dialog rather than the menu that opened
                // it.
                mainActivity.addButton(layout, "AKHIRI", null, new ChannelDialogAction(mainActivity, channel, endDialog, 26));
                // BATAL uses code 27, which dismisses endDialog and reopens the channel actions
                // menu for the same channel.
                mainActivity.addButton(layout, "BATAL", null, new ChannelDialogAction(endDialog, mainActivity, channel, 27));
                mainActivity.dimBehindDialog(endDialog, 0.8f);
                return unit;
            }
            case 26: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");
                // The confirmation dialog stays open; disabling the button stops repeated taps
                // while the switch task runs, and the task is given both the button and the
                // dialog.
                view.setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new PrivateModeSwitchTask(mainActivity, this.channel, this.dialog, view).invoke(cont));
                return unit;
            }
            case 27: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                // Returns to the channel actions menu; the default branch below does the same.
                mainActivity.showChannelActions(channel);
                return unit;
            }
            case 28: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.showImageOptions(channel, "Logo channel");
                return unit;
            }
            // Any code without its own case, including negatives and values above 28, dismisses
            // and reopens the channel actions menu.
            default: {
                View view = (View) next;
                int version = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialogHolder.dismiss();
                mainActivity.showChannelActions(channel);
                return unit;
            }
        }
    }
}
