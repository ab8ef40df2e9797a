/*
 * One click-handler class shared by five dialog forms, with the form selected by kind. Each
 * constructor fixes kind and stores its arguments in the Object-typed fields. invoke casts those
 * fields back to the types that constructor took, so a field such as payload holds a String, an
 * AuthSession or a Channel depending on kind. Four of the five branches check their input, set an
 * error and return early on failure. On success, most launch a coroutine job on the activity's
 * lifecycle scope, while kind 2 hands the edited Channel straight to the activity.
 */
package app.ptt;

import ptt.Channel;
import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.regex.Pattern;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class FormActionListener implements Function1 {
    /**
     * kind chooses the branch in invoke and is set only by the constructor used: 0 launches
     * SaveOverlayJob, 1 launches LoginSubmitter, 2 calls forwardMessageToChannel, 3 launches
     * AudioQualitySaveCoroutine, and 4, handled by default, launches ApplyBlockAction.
     */
    public final int kind;
    /**
     * Field meanings differ by kind: in kind 4, primaryInput is a Channel and toggle is a String,
     * and in kind 1, payload is an AuthSession.
     */
    public final Object primaryInput;
    public final Object secondInput;
    public final Object thirdInput;
    public final Object fourthInput;
    public final Object payload;
    public final Object fifthInput;
    public final Object toggle;
    public final MainActivity activity;
    public final AlertDialog dialog;

    /**
     * Constructor for kind 1. payload is an AuthSession, fifthInput is the field held to an
     * 8-character minimum, and toggle is the checkbox that must be ticked.
     */
    public FormActionListener(EditText primaryInput, EditText secondInput, EditText thirdInput, EditText fourthInput, AuthSession payload, EditText fifthInput, CheckBox toggle, MainActivity activity, AlertDialog dialog) {
        this.kind = 1;
        this.primaryInput = primaryInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.payload = payload;
        this.fifthInput = fifthInput;
        this.toggle = toggle;
        this.activity = activity;
        this.dialog = dialog;
    }

    /**
     * Constructor for kind 0. primaryInput holds the duration text, and payload is a String passed
     * through to SaveOverlayJob.
     */
    public FormActionListener(EditText primaryInput, MainActivity activity, String payload, EditText secondInput, EditText thirdInput, CheckBox toggle, EditText fourthInput, EditText fifthInput, AlertDialog dialog) {
        this.kind = 0;
        this.primaryInput = primaryInput;
        this.activity = activity;
        this.payload = payload;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.toggle = toggle;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.dialog = dialog;
    }

    /**
     * Constructor for kind 4, the only one that takes no EditText: every value is already
     * resolved, so invoke checks nothing.
     */
    public FormActionListener(MainActivity activity, String payload, Channel primaryInput, ChannelOccupant secondInput, String thirdInput, String fourthInput, Integer fifthInput, AlertDialog dialog, String toggle) {
        this.kind = 4;
        this.activity = activity;
        this.payload = payload;
        this.primaryInput = primaryInput;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.dialog = dialog;
        this.toggle = toggle;
    }

    /**
     * Constructor for kind 2: payload is the Channel that gets copied with the edited values.
     */
    public FormActionListener(EditText primaryInput, MainActivity activity, AlertDialog dialog, EditText secondInput, EditText thirdInput, CheckBox toggle, EditText fourthInput, EditText fifthInput, Channel payload) {
        this.kind = 2;
        this.primaryInput = primaryInput;
        this.activity = activity;
        this.dialog = dialog;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.toggle = toggle;
        this.fourthInput = fourthInput;
        this.fifthInput = fifthInput;
        this.payload = payload;
    }

    /**
     * Constructor for kind 3. primaryInput holds the bitrate text in kbps, and the RadioGroup,
     * RadioButton and two CheckBoxes go to AudioQualitySaveCoroutine without being read here.
     */
    public FormActionListener(EditText primaryInput, MainActivity activity, String payload, Channel secondInput, RadioGroup thirdInput, RadioButton fourthInput, CheckBox toggle, CheckBox fifthInput, AlertDialog dialog) {
        this.kind = 3;
        this.primaryInput = primaryInput;
        this.activity = activity;
        this.payload = payload;
        this.secondInput = secondInput;
        this.thirdInput = thirdInput;
        this.fourthInput = fourthInput;
        this.toggle = toggle;
        this.fifthInput = fifthInput;
        this.dialog = dialog;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        View it = (View) obj;
        switch (this.kind) {
            case 0:
                int i0 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "save");
                EditText maxEdit = (EditText) this.primaryInput;
                Integer max = StringsKt.toIntOrNull(maxEdit.getText().toString());
                // Accepts 3 to 60 inclusive. toIntOrNull gives null for empty or non-numeric text,
                // so "2", "61" and "abc" all set the error, while "3" and "60" pass.
                if (max != null && new IntRange(3, 60).contains(max)) {
                    // The button is disabled before launch so repeat taps cannot start a second
                    // job. This code never enables it again, and the button is passed to the job
                    // as its last view argument.
                    it.setEnabled(false);
                    MainActivity activity = this.activity;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SaveOverlayJob(
                            activity,
                            (String) this.payload,
                            (EditText) this.secondInput,
                            (EditText) this.thirdInput,
                            (CheckBox) this.toggle,
                            max,
                            (EditText) this.fourthInput,
                            (EditText) this.fifthInput,
                            this.dialog,
                            it, null
                    ));
                } else {
                    maxEdit.setError("Durasi 3–60 detik");
                }
                return unit;
            case 1:
                int i1 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "button");
                EditText userEdit = (EditText) this.primaryInput;
                String rawUser = String.valueOf(userEdit.getText());
                EditText nameEdit = (EditText) this.secondInput;
                String displayName = String.valueOf(nameEdit.getText());
                EditText emailEdit = (EditText) this.thirdInput;
                String email = String.valueOf(emailEdit.getText());
                EditText passEdit = (EditText) this.fourthInput;
                String password = String.valueOf(passEdit.getText());

                // The checks run in order and stop at the first failure, so one tap reports at
                // most one problem. matches() requires the whole name to fit: "ab" is too short
                // and "a b" has a space, so both are rejected, while "a.b-1" passes.
                Pattern pv = Pattern.compile("[A-Za-z0-9._-]{3,64}");
                Intrinsics.checkNotNullExpressionValue(pv, "compile(...)");
                Intrinsics.checkNotNullParameter(rawUser, "input");
                if (!pv.matcher(rawUser).matches()) {
                    userEdit.setError("Gunakan 3–64 huruf, angka, titik, garis bawah, atau tanda minus");
                    return unit;
                }
                if (displayName.length() < 2) {
                    nameEdit.setError("Minimal 2 karakter");
                    return unit;
                }
                AuthSession profile = (AuthSession) this.payload;
                // A false result from profile.validate() returns without any message from this
                // code.
                if (!profile.validate()) return unit;
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailEdit.setError("Email tidak valid");
                    return unit;
                }
                EditText confirmPass = (EditText) this.fifthInput;
                // The 8-character minimum applies to fifthInput's text, and that EditText itself,
                // not its text, is passed to LoginSubmitter.
                if (confirmPass.getText().length() < 8) {
                    confirmPass.setError("Minimal 8 karakter");
                    return unit;
                }
                // The ticked checkbox is the last gate; failing it shows a banner through the
                // activity instead of a field error.
                if (!((CheckBox) this.toggle).isChecked()) {
                    this.activity.showErrorBanner("Setujui syarat, aturan komunitas, dan kebijakan privasi untuk mendaftar.");
                    return unit;
                }
                // The AuthSession is turned into JSON only after every check passes, so no JSON is
                // built for a rejected form.
                JSONObject addressJson = profile.toJson();
                it.setEnabled(false);
                MainActivity activity2 = this.activity;
                LifecycleCoroutineScope scope2 = LifecycleOwnerKt.getLifecycleScope(activity2);
                BuildersKt.launch(scope2, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new LoginSubmitter(
                        activity2,
                        rawUser,
                        displayName,
                        email,
                        confirmPass,
                        addressJson,
                        password,
                        this.dialog,
                        it,
                        null
                ));
                return unit;
            case 2:
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "save");
                EditText durationEdit = (EditText) this.primaryInput;
                Integer duration = StringsKt.toIntOrNull(durationEdit.getText().toString());
                // Same 3–60 inclusive rule as kind 0, but on success the channel is updated
                // directly with no coroutine and the button stays enabled.
                if (duration != null && new IntRange(3, 60).contains(duration)) {
                    String name = String.valueOf(((EditText) this.secondInput).getText());
                    // isBlank treats empty and whitespace-only names alike, so "   " is replaced
                    // by the default "Pemberitahuan".
                    if (StringsKt.isBlank(name)) name = "Pemberitahuan";
                    String topic = String.valueOf(((EditText) this.thirdInput).getText());
                    boolean visible = ((CheckBox) this.toggle).isChecked();
                    String ttsService = String.valueOf(((EditText) this.fourthInput).getText());
                    String ttsTemplate = String.valueOf(((EditText) this.fifthInput).getText());
                    Channel existing = (Channel) this.payload;

                    // copy receives the edited topic, name, visibility, duration and two TTS
                    // strings in these positions, with nulls elsewhere. The two trailing ints are
                    // passed exactly as written and depend on copy's parameter order.
                    Channel updated = Channel.copy(
                            existing, null, null, null,
                            topic, name, visible, duration,
                            ttsService, ttsTemplate,
                            null, null, null,
                            -129025, 536870911
                    );
                    this.activity.forwardMessageToChannel(this.dialog, updated);
                } else {
                    durationEdit.setError("Durasi 3–60 detik");
                }
                return unit;
            case 3:
                int i3 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "button");
                EditText input = (EditText) this.primaryInput;
                Integer kbps = StringsKt.toIntOrNull(input.getText().toString());
                // Accepts 6 to 510 inclusive. "5" and "511" show the error, "6" and "510" pass,
                // and unparsable text counts as out of range.
                if (kbps == null || !new IntRange(6, 510).contains(kbps)) {
                    input.setError("Masukkan 6–510 kbps");
                    return unit;
                }
                it.setEnabled(false);
                MainActivity activity3 = this.activity;
                LifecycleCoroutineScope scope3 = LifecycleOwnerKt.getLifecycleScope(activity3);
                BuildersKt.launch(scope3, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new AudioQualitySaveCoroutine(
                        activity3,
                        (String) this.payload,
                        (Channel) this.secondInput,
                        kbps,
                        (RadioGroup) this.thirdInput,
                        (RadioButton) this.fourthInput,
                        (CheckBox) this.toggle,
                        (CheckBox) this.fifthInput,
                        this.dialog,
                        it,
                        null
                ));
                return unit;
            default:
                int i4 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(it, "button");
                // Kind 4 checks nothing: it disables the button and launches ApplyBlockAction with
                // every stored value cast back to its constructor type.
                it.setEnabled(false);
                MainActivity activity4 = this.activity;
                LifecycleCoroutineScope scope4 = LifecycleOwnerKt.getLifecycleScope(activity4);
                BuildersKt.launch(scope4, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ApplyBlockAction(
                        activity4,
                        (String) this.payload,
                        (Channel) this.primaryInput,
                        (ChannelOccupant) this.secondInput,
                        (String) this.thirdInput,
                        (String) this.fourthInput,
                        (Integer) this.fifthInput,
                        this.dialog,
                        (String) this.toggle,
                        it,
                        null
                ));
                return unit;
        }
    }
}
