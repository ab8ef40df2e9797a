package app.ptt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Dispatchers;
import util.ToastUtil;

/**
 * "BUAT CH" of the create-channel dialog. The name is required and the bitrate must lie in the
 * user's range (6-510 kbps for admins, 6-48 otherwise); identity and slug may stay empty. The
 * room is created by CreateRoomTask on the IO dispatcher: the channel function picks roomType,
 * the placement picks the transport mode ("CH AUDIO RECORD" always uses dedicated_audio) and the
 * shared group is sent only for the shared placement. The returned channel list is applied, the
 * dialog closes and a banner confirms; on failure the error is shown and the button enabled
 * again.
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
        CreateRoomTask task = new CreateRoomTask(host, slug, name, channelCode, this.modeValues, this.modeSpinner, transportMode, sharedGroup, kbps, seconds, this.visibilityCheck, this.audioModeSpinner, this.dtxCheck, this.redCheck, null);
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(host), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new CreateCoroutine(host, task, this.dialog, button, null));
        return Unit.INSTANCE;
    }

    /** Runs CreateRoomTask on the IO dispatcher and applies its result. */
    public static final class CreateCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final MainActivity activity;
        public final CreateRoomTask task;
        public final AlertDialog dialog;
        public final View button;
        public int label;

        public CreateCoroutine(MainActivity activity, CreateRoomTask task, AlertDialog dialog, View button, Continuation continuation) {
            super(2, continuation);
            this.activity = activity;
            this.task = task;
            this.dialog = dialog;
            this.button = button;
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((CreateCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation continuation) {
            return new CreateCoroutine(this.activity, this.task, this.dialog, this.button, continuation);
        }

        @Override
        public final Object invokeSuspend(Object result) {
            Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            MainActivity activity = this.activity;
            try {
                switch (this.label) {
                    case 0:
                        ResultKt.throwOnFailure(result);
                        this.label = 1;
                        result = BuildersKt.withContext(Dispatchers.getIO(), this.task, this);
                        if (result == suspended) {
                            return suspended;
                        }
                        break;
                    case 1:
                        ResultKt.throwOnFailure(result);
                        break;
                    default:
                        throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
                }
            } catch (Throwable error) {
                String message = error.getMessage();
                ToastUtil.show(message != null ? message : "", activity);
                this.button.setEnabled(true);
                return Unit.INSTANCE;
            }
            activity.applyChannelList((List) result);
            activity.updateChannelList();
            activity.refreshUi();
            this.dialog.dismiss();
            activity.showErrorBanner("CH dibuat.");
            return Unit.INSTANCE;
        }
    }
}
