/*
 * Click callback for several MainActivity dialogs, where mode picks both the branch in invoke and
 * the meaning of the four generic Object fields each constructor fills. Before launching coroutine
 * work in the activity's lifecycle scope, branches guard against repeated clicks, either with a
 * shared BooleanRef flag or by disabling the clicked button. Two branches compare a captured
 * sequence number and user id against the activity's current values, so a dialog opened for an
 * earlier state only closes itself.
 */
package app.ptt;

import android.view.View;
import android.widget.CheckBox;

import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import ptt.Channel;

public final class ClickHandler5 implements Function1 {
    public final int mode;
    /**
     * Holds a BooleanRef in modes 0 to 3 but the AlertDialog in mode 4; read it only through the
     * cast that matches the mode.
     */
    public final Object first;
    public final Object second;
    public final MainActivity activity;
    public final Object third;
    public final Object fourth;
    public final int sequence;


    /**
     * Builds mode 1: first is the submit-once flag, second the consent checkbox, third the dialog,
     * fourth the refresher.
     */
    public ClickHandler5(BooleanRef submitted, CheckBox consentBox, MainActivity mainActivity, AlertDialog dialog, PresentationRefresher refresher, int sequence) {
        this.mode = 1;
        this.first = submitted;
        this.second = consentBox;
        this.activity = mainActivity;
        this.third = dialog;
        this.fourth = refresher;
        this.sequence = sequence;
    }

    /**
     * Builds mode 0: first is the submit-once flag, second the current end-call state, third the
     * room URI, fourth the payload.
     */
    public ClickHandler5(BooleanRef submitted, BooleanRef endCall, MainActivity mainActivity, String roomUri, int sequence, JSONObject payload) {
        this.mode = 0;
        this.first = submitted;
        this.second = endCall;
        this.activity = mainActivity;
        this.third = roomUri;
        this.sequence = sequence;
        this.fourth = payload;
    }

    /**
     * Builds mode 4, which invoke handles in its default branch.
     */
    public ClickHandler5(MainActivity mainActivity, int sequence, String accessToken, AlertDialog dialog, String joinText, JSONObject payload) {
        this.mode = 4;
        this.activity = mainActivity;
        this.sequence = sequence;
        this.third = accessToken;
        this.first = dialog;
        this.second = joinText;
        this.fourth = payload;
    }

    /**
     * The mode must be 2 or 3 for these fields to match the casts in invoke: second holds the
     * Channel or PrivateConversation, first the completion flag, fourth the dialog.
     */
    public ClickHandler5(MainActivity mainActivity, Object target, int sequence, String userId, AlertDialog dialog, BooleanRef done, int mode) {

        this.mode = mode;
        this.activity = mainActivity;
        this.second = target;
        this.sequence = sequence;
        this.third = userId;
        this.fourth = dialog;
        this.first = done;
    }

    @Override
    public final Object invoke(Object arg) {
        Unit unit = Unit.INSTANCE;
        String str = null;
        MainActivity mainActivity = this.activity;
        int sequence = this.sequence;
        Object first = this.first;
        Object fourth = this.fourth;
        Object third = this.third;
        Object second = this.second;
        switch (mode) {
            case 0: {
                View button = (View) arg;
                int v = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(button, "button");
                BooleanRef submitted = (BooleanRef) first;
                // The flag makes the click one-shot: once set, later clicks return without doing
                // anything, even before the coroutine finishes.
                if (!submitted.element) {
                    submitted.element = true;
                    button.setEnabled(false);
                    BooleanRef endCall = (BooleanRef) second;
                    // The coroutine is asked for the opposite of the current end-call state, e.g.
                    // false becomes true.
                    boolean newState = !endCall.element;
                    LifecycleCoroutineScope lifecycleScope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
                    JSONObject jsonObject = (JSONObject) fourth;
                    String roomUri = (String) third;
                    // lifecycleScope cancels this work when the activity is destroyed.
                    BuildersKt.launch(lifecycleScope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> new BadgeToggleAction(submitted, button, mainActivity, newState, roomUri, sequence, endCall, jsonObject).run(c));
                }
                return unit;
            }
            case 1: {
                View submitButton = (View) arg;
                int v2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(submitButton, "submit");
                BooleanRef submitted = (BooleanRef) first;
                if (!submitted.element) {
                    CheckBox checkBox = (CheckBox) second;
                    boolean isChecked = checkBox.isChecked();
                    AlertDialog dialog = (AlertDialog) third;
                    // Without the consent box ticked, only a banner is shown and the flag stays
                    // clear, so the user can tick it and press again.
                    if (!isChecked) {
                        mainActivity.showErrorBanner("Centang persetujuan untuk melanjutkan.");
                    } else {
                        mainActivity.getClass();
                        String str2 = mainActivity.accessToken;
                        // With no access token the click does nothing at all, and nothing is
                        // locked.
                        if (str2 != null) {
                            // The flag and both controls are locked before launching, so a second
                            // tap cannot start a duplicate save.
                            submitted.element = true;
                            submitButton.setEnabled(false);
                            checkBox.setEnabled(false);
                            LifecycleCoroutineScope lifecycleScope2 = LifecycleOwnerKt.getLifecycleScope(mainActivity);
                            PresentationRefresher presentationRefresher = (PresentationRefresher) fourth;
                            BuildersKt.launch(lifecycleScope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (launchScope, launchCont) -> new SaveApprovalTask(mainActivity, str2, sequence, dialog, presentationRefresher, submitted, submitButton, checkBox).run(launchCont));
                        }
                    }
                }
                return unit;
            }
            case 2: {
                View dialogView = (View) arg;
                int v3 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(dialogView, "it");
                Channel selected = (Channel) second;
                BooleanRef completed = (BooleanRef) first;
                ChannelOccupant userProfile = mainActivity.currentUser;
                if (userProfile != null) {
                    str = userProfile.id;
                }
                AlertDialog dialog2 = (AlertDialog) fourth;
                // Opens the channel only if retryCount2 still equals the captured sequence and the
                // same user is still signed in; e.g. sequence 3 with retryCount2 now 4 just
                // dismisses.
                if (sequence == mainActivity.retryCount2 && Intrinsics.areEqual((String) third, str)) {
                    // Only this path sets completed; a plain dismissal leaves it false.
                    completed.element = true;
                    dialog2.dismiss();
                    int v4 = MainActivity.dVersion;
                    mainActivity.openChannelMessages(selected);
                } else {
                    dialog2.dismiss();
                }
                return unit;
            }
            case 3: {
                View view = (View) arg;
                PrivateConversation callUri = (PrivateConversation) second;
                BooleanRef sent = (BooleanRef) first;
                ChannelOccupant userProfile2 = mainActivity.currentUser;
                if (userProfile2 != null) {
                    str = userProfile2.id;
                }
                String peerId = (String) third;
                AlertDialog dialog3 = (AlertDialog) fourth;
                // Same stale-state check as mode 2, then opens a chat with the peer of the
                // captured conversation.
                if (sequence == mainActivity.retryCount2 && Intrinsics.areEqual(peerId, str)) {
                    sent.element = true;
                    dialog3.dismiss();
                    ChannelOccupant fromId = callUri.peer;
                    int v5 = MainActivity.dVersion;
                    mainActivity.openPrivateChat(fromId, false);
                } else {
                    dialog3.dismiss();
                }
                return unit;
            }
            default: {
                View button2 = (View) arg;

                // In this branch, disabling the button is the only guard against a second tap; no
                // flag is used.
                button2.setEnabled(false);
                LifecycleCoroutineScope lifecycleScope3 = LifecycleOwnerKt.getLifecycleScope(mainActivity);
                JSONObject joinTokenJson = (JSONObject) fourth;
                String accessToken = (String) third;
                // In this mode, first carries the dialog, not a flag.
                AlertDialog dialog = (AlertDialog) first;
                String joinText = (String) second;
                BuildersKt.launch(lifecycleScope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelSwitchAction(sequence, mainActivity, accessToken, dialog, joinText, button2, joinTokenJson));
                return unit;
            }
        }
    }
}
