/*
 * Single click listener that runs one of many button actions chosen by kind, reading its two
 * captured objects as whatever that action needs. Each constructor call fixes kind, first and
 * second, and onClick casts them back, so pairing a kind with the wrong object types fails with a
 * ClassCastException only when the button is clicked. The actions cover loading-gated callbacks,
 * cache eviction, opening images, the floating push-to-talk button, building dialogs, opening a
 * map location and resetting settings.
 */
package app.ptt;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import app.tasks.ValueHolder;
import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttButton;

import org.json.JSONObject;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ActionClickListener3 implements View.OnClickListener {
    /**
     * Selects the branch in onClick: 0 to 10 have their own cases, and any other value runs the
     * settings-reset branch.
     */
    public final int kind;
    public final Object first;
    public final Object second;

    public ActionClickListener3(int kind, Object first, Object second) {
        this.kind = kind;
        this.first = first;
        this.second = second;
    }

    @Override // android.view.View.OnClickListener
    public final void onClick(View view) {
        int kind = this.kind;
        Object second = this.second;
        Object first = this.first;
        switch (kind) {
            case 0:
                CallController schedulerPanel = (CallController) first;
                // While the controller is still loading, the click does nothing, so taps during a
                // load never reach the callback.
                if (schedulerPanel.isLoading) {
                    return;
                }
                ((Function0) second).invoke();
                return;
            case 1:
                ((RecordingPanel) first).callback.invoke((RecordingItem) second);
                return;
            case 2:
                ImageLoader imageLoader = (ImageLoader) first;
                // Evicts the cached entry under the given key, then schedules a redraw so the view
                // reflects the removal.
                imageLoader.cache.remove((String) second);
                imageLoader.scheduleRedraw();
                return;
            case 3:
                ((Function1) ((ChatBubbleFactory) first).style.openImage).invoke((ChatImageAttachment) second);
                return;
            case 4:
                ((ChatActionLambda) first).invoke((ImageButton) second);
                return;
            case 5:
                FloatingPttOverlay floatingPttOverlay = (FloatingPttOverlay) first;
                // Turns the floating button off by marking it disabled, broadcasting a disable
                // request limited to this app's own package, then dismissing the overlay without
                // the flag passed as true.
                floatingPttOverlay.enabled = false;
                TextView textView = (TextView) second;
                textView.getContext().sendBroadcast(new Intent("net.cyvivan.sibaruga.DISABLE_FLOATING_PTT").setPackage(textView.getContext().getPackageName()));
                floatingPttOverlay.dismissOverlay(false);
                return;
            case 6:
                FloatingPttOverlay floatingPttOverlay2 = (FloatingPttOverlay) first;
                boolean sticky = floatingPttOverlay2.sticky;
                PttAudioDelegate pttAudioDelegate = floatingPttOverlay2.listener;
                // In sticky mode the click sets transmission from held rather than toggling: when
                // held, transmission is reported off, otherwise on.
                if (sticky) {
                    if (floatingPttOverlay2.held) {
                        floatingPttOverlay2.transmitting = false;
                        pttAudioDelegate.invoke(Boolean.FALSE);
                        return;
                    } else {
                        floatingPttOverlay2.transmitting = true;
                        pttAudioDelegate.invoke(Boolean.TRUE);
                        return;
                    }
                }
                PttButton pttButton = (PttButton) second;
                // In non-sticky mode the click toggles, but it is ignored while the button reports
                // performingClick; otherwise it stops an active transmission or starts a new one.
                if (pttButton.performingClick) {
                    return;
                }
                if (floatingPttOverlay2.transmitting) {
                    floatingPttOverlay2.stopTransmit();
                    return;
                } else {
                    floatingPttOverlay2.transmitting = true;
                    pttAudioDelegate.invoke(Boolean.TRUE);
                    return;
                }
            case 7:
                PopupWindow popupWindow = ((MainActivity) first).popupWindow;
                // Dismisses the popup, if one is showing, before running the callback.
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                ((Function0) second).invoke();
                return;
            case 8:
                int dialogVersion = MainActivity.dVersion;
                ((AlertDialog) first).dismiss();
                MainActivity mainActivity = (MainActivity) second;
                Pair dialogParts = mainActivity.buildDialog("Lupa password", true);
                AlertDialog dialogHolder = (AlertDialog) dialogParts.getFirst();
                LinearLayout linearLayout = (LinearLayout) dialogParts.getSecond();
                EditText emailField = MainActivity.addInputField(mainActivity, linearLayout, "Email akun", null, 33, 12);
                mainActivity.addButton(linearLayout, "KIRIM OTP", null, new FormActionListener2(emailField, mainActivity, dialogHolder, 1));
                mainActivity.dimBehindDialog(dialogHolder, 0.8f);
                return;
            case 9:
                ChannelOccupant channelOccupant = (ChannelOccupant) ((ValueHolder) second).value;
                int profileVersion = MainActivity.dVersion;
                MainActivity mainActivity2 = (MainActivity) first;
                // Shows the profile for the occupant held in the ValueHolder, after resolving it
                // to a peer.
                mainActivity2.showProfileDialog(mainActivity2.resolvePeer(channelOccupant), true);
                return;
            case 10:
                LocationPermissionManager locationPermissionManager = (LocationPermissionManager) second;
                JSONObject location = (JSONObject) first;
                // Builds a map search link from latitude and longitude; optDouble yields NaN for a
                // missing or non-numeric field, and that NaN goes into the query.
                Uri uri = Uri.parse("https://www.google.com/maps/search/?api=1&query=" + location.optDouble("latitude") + "," + location.optDouble("longitude"));
                Object result;
                try {
                    // If no activity can handle the view intent, the exception becomes a Result
                    // failure and is reported through onError instead of crashing the click.
                    locationPermissionManager.activity.startActivity(new Intent("android.intent.action.VIEW", uri));
                    result = Unit.INSTANCE;
                } catch (Throwable e) {
                    result = ResultKt.createFailure(e);
                }
                if ((result instanceof Result.Failure ? ((Result.Failure) result).exception : null) != null) {
                    locationPermissionManager.callbacks.onError("Tidak ada aplikasi pembuka peta.");
                    return;
                }
                return;
            default:
                SettingsPanel settingsPanel = (SettingsPanel) first;
                // Runs only when the panel is not paused, no save job is active and it is not
                // destroyed; storing the new job in saveJob makes further clicks no-ops while it
                // is active.
                if (!settingsPanel.paused) {
                    Job coroutineJob = settingsPanel.saveJob;
                    if (coroutineJob == null || !coroutineJob.isActive()) {
                        if (settingsPanel.destroyed) {
                            return;
                        }
                        // Pending edits are dropped and any queued save is cancelled before the
                        // reset starts, then the button is disabled and handed to the reset job.
                        settingsPanel.pendingChanges.clear();
                        settingsPanel.handler.removeCallbacks(settingsPanel.saveRunnable);
                        Button button = (Button) second;
                        button.setEnabled(false);
                        String source = settingsPanel.selectedSource;
                        GlobalSettingsResetJob globalSettingsResetJob = new GlobalSettingsResetJob(settingsPanel, source, button, null);
                        settingsPanel.saveJob = BuildersKt.launch(settingsPanel.lifecycleOwner, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, globalSettingsResetJob);
                        return;
                    }
                    return;
                }
                return;
        }
    }

    /**
     * Builds the map-opening listener (kind 10) from a location object and the manager that
     * reports errors.
     */
    public ActionClickListener3(JSONObject location, TextView view, LocationPermissionManager locationPermissionManager) {
        this.kind = 10;
        this.first = location;
        this.second = locationPermissionManager;
    }
}
