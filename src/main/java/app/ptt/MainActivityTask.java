/*
 * Callback that runs one of several actions on a channel occupant through the main activity,
 * chosen by an id fixed at construction. Ids 0 to 3 open dialogs and return Unit. Any other id
 * asks the API client to delete the occupant's avatar and returns the result of that call.
 */
package app.ptt;

import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;

public final class MainActivityTask implements Function0 {
    public final int actionId;
    public final MainActivity activity;
    public final ChannelOccupant channel;

    public MainActivityTask(MainActivity activity, ChannelOccupant profile, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.channel = profile;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        MainActivity activity = this.activity;
        ChannelOccupant profile = this.channel;
        switch(this.actionId) {
            case 0: {
                int version = MainActivity.dVersion;
                activity.showModerationDialog(profile);
                return unit;
            }
            // Ids 1 and 2 open the same profile dialog, both with the flag false.
            case 1: {
                int version = MainActivity.dVersion;
                activity.showProfileDialog(profile, false);
                return unit;
            }
            case 2: {
                int version = MainActivity.dVersion;
                activity.showProfileDialog(profile, false);
                return unit;
            }
            case 3: {
                int version = MainActivity.dVersion;
                // Builds a confirmation dialog for clearing the conversation history. It has white
                // explanatory text at size 12, a cancel button that dismisses it and a delete
                // button whose listener gets the occupant and the dialog with action 11.
                Pair pair = activity.buildDialog("Hapus percakapan?", true);
                AlertDialog dialog = (AlertDialog)pair.getFirst();
                LinearLayout layout = (LinearLayout)pair.getSecond();
                layout.addView(activity.createView("Riwayat ini akan dibersihkan hanya dari akun Anda. Pesan baru tetap dapat masuk.", 12f, 0xFFFFFFFF));
                activity.addButton(layout, "BATAL", null, new DialogDismissCallback(dialog, 2));
                activity.addButton(layout, "HAPUS", null, new StatusConfirmListener(activity, profile, dialog, 11));
                // Dims what lies behind the dialog, using the amount 0.8.
                activity.dimBehindDialog(dialog, 0.8f);
                return unit;
            }
        }
        int version = MainActivity.dVersion;
        ApiClient apiClient = activity.getAudioRoute();
        String token = activity.accessToken;
        // The access token must be set; a null token throws before any request is made.
        Intrinsics.checkNotNull(token);
        return apiClient.deleteUserAvatar(token, profile.id);
    }
}
