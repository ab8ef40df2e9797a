package app.ptt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * "BUAT CH" of the create-channel dialog. The name is required and the bitrate must lie in the
 * user's range (6-510 kbps for admins, 6-48 otherwise); identity and slug may stay empty. The
 * room is created by CreateChannelJob (CreateRoomTask on the IO dispatcher): the channel function picks roomType,
 * the placement picks the transport mode ("CH AUDIO RECORD" always uses dedicated_audio) and the
 * shared group is sent only for the shared placement. The returned channel list is applied, the
 * dialog closes and a banner confirms; on failure the error is shown on the name field and the
 * button enabled again.
 */
public final class CreateChannelClickListener implements Function1 {
    public final EditText displayInput;
    public final EditText nameInput;
    public final EditText audioBitrateInput;
    public final MainActivity host;
    public final CheckBox redCheck;
    public final EditText recordDurationInput;
    public final EditText slugInput;
    public final List roomTypeValues;
    public final Spinner roomTypeSpinner;
    public final EditText groupInput;
    public final List modeValues;
    public final Spinner modeSpinner;
    public final CheckBox visibilityCheck;
    public final Spinner audioModeSpinner;
    public final CheckBox dtxCheck;
    public final AlertDialog dialog;

    public CreateChannelClickListener(EditText displayInput, EditText nameInput, EditText audioBitrateInput, MainActivity host, CheckBox redCheck, EditText recordDurationInput, EditText slugInput, List roomTypeValues, Spinner roomTypeSpinner, EditText groupInput, List modeValues, Spinner modeSpinner, CheckBox visibilityCheck, Spinner audioModeSpinner, CheckBox dtxCheck, AlertDialog dialog) {
        this.displayInput = displayInput;
        this.nameInput = nameInput;
        this.audioBitrateInput = audioBitrateInput;
        this.host = host;
        this.redCheck = redCheck;
        this.recordDurationInput = recordDurationInput;
        this.slugInput = slugInput;
        this.roomTypeValues = roomTypeValues;
        this.roomTypeSpinner = roomTypeSpinner;
        this.groupInput = groupInput;
        this.modeValues = modeValues;
        this.modeSpinner = modeSpinner;
        this.visibilityCheck = visibilityCheck;
        this.audioModeSpinner = audioModeSpinner;
        this.dtxCheck = dtxCheck;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object arg) {
        View button = (View) arg;
        Intrinsics.checkNotNullParameter(button, "button");
        MainActivity host = this.host;
        String name = StringsKt.trim(this.nameInput.getText().toString()).toString();
        if (name.length() == 0) {
            this.nameInput.setError("Nama CH wajib diisi");
            return Unit.INSTANCE;
        }
        ChannelOccupant user = host.currentUser;
        boolean admin = user != null && user.roles != null && user.roles.contains("admin");
        int maxKbps = admin ? 510 : 48;
        Integer kbps = StringsKt.toIntOrNull(this.audioBitrateInput.getText().toString());
        if (kbps == null || kbps.intValue() < 6 || kbps.intValue() > maxKbps) {
            this.audioBitrateInput.setError("Masukkan 6–" + maxKbps + " kbps");
            return Unit.INSTANCE;
        }
        Integer seconds = StringsKt.toIntOrNull(this.recordDurationInput.getText().toString());
        if (seconds == null) {
            seconds = 60;
        }
        String mode = (String) this.modeValues.get(this.modeSpinner.getSelectedItemPosition());
        String transportMode = Intrinsics.areEqual(mode, "audio_record") ? "dedicated_audio" : (String) this.roomTypeValues.get(this.roomTypeSpinner.getSelectedItemPosition());
        String group = StringsKt.trim(this.groupInput.getText().toString()).toString();
        String sharedGroup = Intrinsics.areEqual(transportMode, "shared_ptt") && group.length() > 0 ? group : null;
        String slug = StringsKt.trim(this.slugInput.getText().toString()).toString();
        String channelCode = StringsKt.trim(this.displayInput.getText().toString()).toString();
        // Disabled before the launch so a second tap cannot create the channel twice.
        button.setEnabled(false);
        CreateChannelJob job = new CreateChannelJob(host, slug, name, channelCode, this.modeValues, this.modeSpinner, transportMode, sharedGroup, kbps, seconds, this.visibilityCheck, this.audioModeSpinner, this.dtxCheck, this.redCheck, this.dialog, this.nameInput, button);
        host.launchInLifecycle((scope, cont) -> job.run(cont));
        return Unit.INSTANCE;
    }
}
