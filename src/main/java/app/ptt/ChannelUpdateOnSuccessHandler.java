package app.ptt;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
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
 * "SIMPAN" of the "Fungsi CH" dialog: saves the channel function picked in the spinner (its key
 * from functionKeys), the Android record length (only checked, 1-300 s, for "audio_record") and
 * the RED flag. The room is written by RoomUpdater on the IO dispatcher, which also returns the
 * fresh channel list; it is applied, the dialog closes and a banner confirms. On failure the
 * error is shown and the button enabled again.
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
        MainActivity activity = this.activity;
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                new SaveCoroutine(activity, this.authToken, this.target, roomType, androidMaxSeconds, this.useRedFec, this.dialog, button, null));
        return Unit.INSTANCE;
    }

    /** Runs RoomUpdater on the IO dispatcher and applies its result. */
    public static final class SaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
        public final MainActivity activity;
        public final String authToken;
        public final Channel target;
        public final String roomType;
        public final int androidMaxSeconds;
        public final CheckBox useRedFec;
        public final AlertDialog dialog;
        public final View button;
        public int label;

        public SaveCoroutine(MainActivity activity, String authToken, Channel target, String roomType, int androidMaxSeconds, CheckBox useRedFec, AlertDialog dialog, View button, Continuation continuation) {
            super(2, continuation);
            this.activity = activity;
            this.authToken = authToken;
            this.target = target;
            this.roomType = roomType;
            this.androidMaxSeconds = androidMaxSeconds;
            this.useRedFec = useRedFec;
            this.dialog = dialog;
            this.button = button;
        }

        @Override
        public final Object invoke(Object scope, Object continuation) {
            return ((SaveCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
        }

        @Override
        public final Continuation create(Object value, Continuation continuation) {
            return new SaveCoroutine(this.activity, this.authToken, this.target, this.roomType, this.androidMaxSeconds, this.useRedFec, this.dialog, this.button, continuation);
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
                        result = BuildersKt.withContext(Dispatchers.getIO(), new RoomUpdater(activity, this.authToken, this.target, this.roomType, this.androidMaxSeconds, this.useRedFec, null), this);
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
            activity.showErrorBanner("Fungsi CH disimpan.");
            return Unit.INSTANCE;
        }
    }
}
