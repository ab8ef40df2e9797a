/*
 * Handles taps in a user-action menu. One Function1 class serves all of them: the kind fixed at
 * construction selects one of eighteen numbered branches, and every other value falls to a
 * default. Invoke receives the tapped View and acts on a shared activity, target user and menu
 * dialog. Some branches dismiss the dialog and navigate. Others disable the button and launch a
 * coroutine task on the activity's lifecycle scope. Kinds 2, 15 and 16 build a follow-up dialog
 * whose buttons are further click objects.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Iterator;
import java.util.List;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;
import ptt.Channel;

public final class ActionMenuClick implements Function1 {
    public final MainActivity activity;
    /**
     * Selects the branch in invoke: 0 to 17 have their own cases, and any other value runs the
     * default, which blocks the user's voice.
     */
    public final int kind;
    /**
     * The dialog the branches close. For the cancel button built by kind 2, this is the
     * location-edit dialog rather than the menu.
     */
    public final AlertDialog dialog;
    public final ChannelOccupant user;

    public ActionMenuClick(AlertDialog dialogHolder, MainActivity mainActivity, ChannelOccupant userProfile, int i) {
        this.kind = i;
        this.dialog = dialogHolder;
        this.activity = mainActivity;
        this.user = userProfile;
    }

    /**
     * Behaves the same as the first four-argument constructor; only the parameter order differs.
     */
    public ActionMenuClick(MainActivity mainActivity, ChannelOccupant userProfile, AlertDialog dialogHolder, int i) {
        this.kind = i;
        this.activity = mainActivity;
        this.user = userProfile;
        this.dialog = dialogHolder;
    }

    @Override
    public final Object invoke(Object obj) {
        ChannelOccupant user = this.user;
        MainActivity activity = this.activity;
        AlertDialog dialog = this.dialog;
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Set before showReturnScreen runs so it finds a screen key built from the
                // target's id; for example, id u42 gives admin:u42.
                activity.returnScreen = "admin:" + user.id;
                dialog.dismiss();
                activity.showReturnScreen();
                return unit;
            }
            case 1: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "remove");
                // Disabled before the launch so a second tap can't start another removal while
                // this one runs; the task receives the view.
                view.setEnabled(false);
                // Launched on the activity's lifecycle scope, so the task is cancelled when the
                // activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new RemoveUserTask(activity, user, dialog, view, null));
                return unit;
            }
            case 2: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // The menu closes before the role check, so for a non-admin the tap just dismisses
                // it.
                dialog.dismiss();
                ChannelOccupant currentUser = activity.currentUser;
                if (currentUser != null) {
                    List roles = currentUser.roles;
                    // Only admins may edit another user's location.
                    if (roles != null && roles.contains("admin")) {
                        // buildDialog returns the dialog together with the layout that its fields
                        // and buttons go into.
                        Pair pair = activity.buildDialog("Ubah lokasi \u00b7 " + user.displayName, true);
                        AlertDialog editDialog = (AlertDialog) pair.getFirst();
                        LinearLayout container = (LinearLayout) pair.getSecond();
                        JSONObject json = user.toJson();
                        Intrinsics.checkNotNullExpressionValue(json, "toJson(...)");
                        // The form is prefilled from the user's JSON; its location field is handed
                        // to the save handler.
                        AuthSession form = new AuthSession(activity, container, json);
                        EditText input = form.locationField;
                        activity.addButton(container, "SIMPAN", null, new FormSubmitClick(form, activity, user, input, editDialog, 8));
                        // Cancel is another ActionMenuClick of kind 8, which closes the edit
                        // dialog and reopens this user's profile.
                        activity.addButton(container, "BATAL", null, new ActionMenuClick(editDialog, activity, user, 8));
                        activity.dimBehindDialog(editDialog, 0.8F);
                    }
                }
                return unit;
            }
            case 3: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                ChannelOccupant currentUser = activity.currentUser;
                // On the current user's own entry, presence is set back to available with an empty
                // second value, and setPresenceStatus receives the dialog. On anyone else's entry
                // the tap only closes the menu.
                if (Intrinsics.areEqual(currentUser != null ? currentUser.id : null, user.id)) {
                    activity.setPresenceStatus(dialog, "available", "");
                } else {
                    dialog.dismiss();
                }
                return unit;
            }
            case 4: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");
                view.setEnabled(false);
                // Both callbacks are built up front and handed to SendLikeTask: one tied to the
                // dialog, one to the button.
                DialogCallback onSuccess = new DialogCallback(dialog, 2);
                ViewCallback onDone = new ViewCallback(3, view);
                String token = activity.authToken;
                if (token != null) {
                    // A like is sent only with a token, a selected channel, a target other than
                    // the current user, and that target currently transmitting.
                    Channel channel = activity.findSelectedChannel();
                    if (channel != null) {
                        ChannelOccupant currentUser = activity.currentUser;
                        String currentId = currentUser != null ? currentUser.id : null;
                        if (!Intrinsics.areEqual(user.id, currentId)) {
                            if (!user.transmitting) {
                                activity.showToast("LIKE hanya dapat diberikan saat pengguna sedang TX.");
                                // Nothing was sent, so the button is usable again.
                                view.setEnabled(true);
                            } else {
                                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SendLikeTask(activity, token, channel, user, onSuccess, onDone, null));
                            }
                        }
                    }
                }
                return unit;
            }
            case 5: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "button");
                view.setEnabled(false);
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserActionTask(activity, user, dialog, view, null));
                return unit;
            }
            case 6: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialog.dismiss();
                Object found = null;
                // Looks up the target by id in the online list so the card shows current data. The
                // first match wins, and the stored user is the fallback when no entry matches.
                Iterator iterator = activity.getOnlineUsers().iterator();
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (Intrinsics.areEqual(((ChannelOccupant) next).id, user.id)) {
                        found = next;
                        break;
                    }
                }
                ChannelOccupant match = (ChannelOccupant) found;
                activity.showUserCard(match != null ? match : user, false);
                return unit;
            }
            case 7: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Unlike kind 8, records profile as the screen to return to before opening it.
                activity.returnScreen = "profile";
                dialog.dismiss();
                activity.openProfile(user);
                return unit;
            }
            case 8: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialog.dismiss();
                activity.openProfile(user);
                return unit;
            }
            case 9: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Neither disables the button nor closes the dialog; the dialog is handed to
                // UserDialogTask instead.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserDialogTask(activity, user, dialog, null));
                return unit;
            }
            case 10: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialog.dismiss();
                String token = activity.authToken;
                if (token != null) {
                    // A request needs a token, a user id that passes this check, and a target
                    // other than the current user. The request generation is read at click time.
                    if (!StringsKt.isBlank(user.id)) {
                        ChannelOccupant currentUser = activity.currentUser;
                        String currentId = currentUser != null ? currentUser.id : null;
                        if (!Intrinsics.areEqual(user.id, currentId)) {
                            int channelIndex = activity.retryCount2;
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UserRequestTask(channelIndex, activity, token, user, null));
                        }
                    }
                }
                return unit;
            }
            case 11: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "btn");
                String token = activity.authToken;
                if (token != null) {
                    // The button is disabled only when a token exists; without one, the tap does
                    // nothing.
                    view.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new TokenUserTask(user, null, view, token, dialog, activity));
                }
                return unit;
            }
            case 12: {
                View view = (View) obj;
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                dialog.dismiss();
                activity.openPrivateChat(user, false);
                return unit;
            }
            case 13: {
                View view = (View) obj;
                dialog.dismiss();
                // Kinds 13 and 14 differ only in the mode string, tx here and rx below.
                MainActivity.setUserAudioMode(user, "tx", activity);
                return unit;
            }
            case 14: {
                View view = (View) obj;
                dialog.dismiss();
                MainActivity.setUserAudioMode(user, "rx", activity);
                return unit;
            }
            case 15: {
                View view = (View) obj;
                dialog.dismiss();
                int i = MainActivity.dVersion;
                // Can be null when no channel is selected; it is passed to the sanction handlers
                // as is.
                Channel channel = activity.findSelectedChannel();
                Pair pair = activity.buildDialog("Durasi kick \u00b7 " + user.displayName, true);
                AlertDialog kickDialog = (AlertDialog) pair.getFirst();
                LinearLayout container = (LinearLayout) pair.getSecond();
                // One reason field is shared by every duration button and the lift button of this
                // dialog.
                EditText reason = MainActivity.addInputField(activity, container, "Alasan", null, 0, 28);
                // Durations are in seconds: 60, 300, 900 and 3600 give one minute, five minutes,
                // fifteen minutes and one hour. The kick dialog passes 0 as the last handler
                // argument, and the ban dialog passes 1.
                activity.addButton(container, "1 MENIT", null, new TimedSanctionClick(activity, user, channel, 60, reason, kickDialog, 0));
                activity.addButton(container, "5 MENIT", null, new TimedSanctionClick(activity, user, channel, 300, reason, kickDialog, 0));
                activity.addButton(container, "15 MENIT", null, new TimedSanctionClick(activity, user, channel, 900, reason, kickDialog, 0));
                activity.addButton(container, "1 JAM", null, new TimedSanctionClick(activity, user, channel, 3600, reason, kickDialog, 0));
                activity.addButton(container, "LEPASKAN KICK", null, new LiftSanctionClick(activity, user, channel, reason, kickDialog, 0));
                activity.addButton(container, "BATAL", null, new DismissClick(kickDialog, 20));
                activity.dimBehindDialog(kickDialog, 0.8F);
                return unit;
            }
            case 16: {
                View view = (View) obj;
                dialog.dismiss();
                int i = MainActivity.dVersion;
                Channel channel = activity.findSelectedChannel();
                Pair pair = activity.buildDialog("Durasi ban \u00b7 " + user.displayName, true);
                AlertDialog banDialog = (AlertDialog) pair.getFirst();
                LinearLayout container = (LinearLayout) pair.getSecond();
                EditText reason = MainActivity.addInputField(activity, container, "Alasan", null, 0, 28);
                // One day is 86400 seconds (24 × 3600), and seven days are 604800 (7 × 86400).
                activity.addButton(container, "1 JAM", null, new TimedSanctionClick(activity, user, channel, 3600, reason, banDialog, 1));
                activity.addButton(container, "1 HARI", null, new TimedSanctionClick(activity, user, channel, 86400, reason, banDialog, 1));
                activity.addButton(container, "7 HARI", null, new TimedSanctionClick(activity, user, channel, 604800, reason, banDialog, 1));
                // A duration of 0 means a permanent ban.
                activity.addButton(container, "PERMANEN", null, new TimedSanctionClick(activity, user, channel, 0, reason, banDialog, 1));
                activity.addButton(container, "BUKA BAN SERVER", null, new LiftSanctionClick(activity, user, channel, reason, banDialog, 1));
                activity.addButton(container, "BATAL", null, new DismissClick(banDialog, 21));
                activity.dimBehindDialog(banDialog, 0.8F);
                return unit;
            }
            case 17: {
                View view = (View) obj;
                dialog.dismiss();
                // Kind 17 blocks with type user, while every unmatched kind blocks with type
                // voice.
                MainActivity.blockUser(user, "user", activity);
                return unit;
            }
            default: {
                View view = (View) obj;
                dialog.dismiss();
                MainActivity.blockUser(user, "voice", activity);
                return unit;
            }
        }
    }

    /**
     * Builds the kind-7 handler, which records profile as the return screen before opening the
     * profile.
     */
    public ActionMenuClick(MainActivity mainActivity, AlertDialog dialogHolder, ChannelOccupant userProfile) {
        this.kind = 7;
        this.activity = mainActivity;
        this.dialog = dialogHolder;
        this.user = userProfile;
    }
}
