package app.ptt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * "SIMPAN" of the "Fungsi CH" dialog: saves the channel function picked in the spinner (its key
 * from functionKeys), the Android record length (only checked, 1-300 s, for "audio_record") and
 * the RED flag. channelRefreshContinuation writes the room through RoomUpdater on the IO dispatcher,
 * which also returns the fresh channel list; it is applied, the dialog closes and a banner confirms.
 * On failure the error is shown and the button enabled again.
 */
public final class ChannelUpdateOnSuccessHandler implements Function1 {
    public final EditText recordInput;
    public final List functionKeys;
    public final Spinner spinner;
    public final MainActivity activity;
    public final String authToken;
    public final Channel target;
    public final CheckBox useRedFec;
    public final AlertDialog dialog;

    public ChannelUpdateOnSuccessHandler(EditText recordInput, List functionKeys, Spinner spinner, MainActivity activity, String authToken, Channel target, CheckBox useRedFec, AlertDialog dialog) {
        this.recordInput = recordInput;
        this.functionKeys = functionKeys;
        this.spinner = spinner;
        this.activity = activity;
        this.authToken = authToken;
        this.target = target;
        this.useRedFec = useRedFec;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object arg) {
        View button = (View) arg;
        Intrinsics.checkNotNullParameter(button, "button");
        String roomType = (String) this.functionKeys.get(this.spinner.getSelectedItemPosition());
        Integer seconds = StringsKt.toIntOrNull(this.recordInput.getText().toString());
        if (Intrinsics.areEqual(roomType, "audio_record") && (seconds == null || seconds.intValue() < 1 || seconds.intValue() > 300)) {
            this.recordInput.setError("Masukkan 1–300 detik");
            return Unit.INSTANCE;
        }
        int androidMaxSeconds = seconds != null ? seconds.intValue() : this.target.pttMaxSeconds;
        // Disabled before the launch so a second tap cannot save twice.
        button.setEnabled(false);
        this.activity.launchInLifecycle((scope, continuation) -> ChannelRefreshContinuationKt.channelRefreshContinuation(this.activity, this.authToken, this.target, roomType, androidMaxSeconds, this.useRedFec, this.dialog, button, continuation));
        return Unit.INSTANCE;
    }
}
