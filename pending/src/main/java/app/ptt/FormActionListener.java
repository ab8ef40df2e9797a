package app.ptt;

import android.util.Patterns;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import java.util.regex.Pattern;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Shared click handler for several dialog forms. The constructor used fixes kind, and kind decides
 * how the untyped fields are cast in a(). The same field holds a different type per kind, so a
 * constructor and its case must change together.
 */
public final class FormActionListener implements a5.l {
    public final int kind;
    public final Object primaryInput;
    public final Object secondInput;
    public final Object thirdInput;
    public final Object fourthInput;
    public final Object payload;
    public final Object fifthInput;
    public final Object toggle;
    public final MainActivity activity;
    public final k.g_2 dialog;

    /**
     * Kind 1: payload is an AddressFormHelper. toggle is a CheckBox that must be checked before
     * submitting.
     */
    public FormActionListener(EditText primaryInput, EditText secondInput, EditText thirdInput, EditText fourthInput, AddressFormHelper payload, EditText fifthInput, CheckBox toggle, MainActivity activity, k.g_2 dialog) {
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
     * Kind 0: payload is a String passed through to SaveOverlayJob.
     */
    public FormActionListener(EditText primaryInput, MainActivity activity, String payload, EditText secondInput, EditText thirdInput, CheckBox toggle, EditText fourthInput, EditText fifthInput, k.g_2 dialog) {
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
     * Kind 4: no views are held. The fields carry plain values for ApplyBlockAction, with toggle
     * as a String and fifthInput as an Integer.
     */
    public FormActionListener(MainActivity activity, String payload, Channel primaryInput, ChannelOccupant secondInput, String thirdInput, String fourthInput, Integer fifthInput, k.g_2 dialog, String toggle) {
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
     * Kind 2: payload is the Channel that gets copied with the edited values.
     */
    public FormActionListener(EditText primaryInput, MainActivity activity, k.g_2 dialog, EditText secondInput, EditText thirdInput, CheckBox toggle, EditText fourthInput, EditText fifthInput, Channel payload) {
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
     * Kind 3: secondInput is a Channel, thirdInput a RadioGroup and fourthInput a RadioButton, all
     * handed to AudioQualitySaveCoroutine.
     */
    public FormActionListener(EditText primaryInput, MainActivity activity, String payload, Channel secondInput, RadioGroup thirdInput, RadioButton fourthInput, CheckBox toggle, CheckBox fifthInput, k.g_2 dialog) {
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
    public final Object a(Object obj) {
        M4.x_2 unit = M4.x_2.a;
        View it = (View) obj;
        switch (this.kind) {
            case 0:
                int i0 = MainActivity.dVersion;
                b5.i_2.e(it, "save");
                EditText maxEdit = (EditText) this.primaryInput;
                Integer max = j5.r_2.a0(maxEdit.getText().toString());
                // Only a non-null parse that passes the 3..60 check starts the save. The button is
                // disabled and handed to the job. Otherwise the field shows the error, the button
                // stays enabled and nothing is launched.
                if (max != null && new g5.d_2(3, 60, 1).g(max)) {
                    it.setEnabled(false);
                    MainActivity activity = this.activity;
                    androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(activity);
                    m5.D_2.t(scope, null, null, new SaveOverlayJob(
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
                    ), 3);
                } else {
                    maxEdit.setError("Durasi 3–60 detik");
                }
                return unit;
            // Checks run in field order and return at the first failure, so at most one error
            // shows at a time. Nothing is sent until every check passes.
            case 1:
                int i1 = MainActivity.dVersion;
                b5.i_2.e(it, "button");
                EditText userEdit = (EditText) this.primaryInput;
                String rawUser = A.g_2.e(userEdit);
                EditText nameEdit = (EditText) this.secondInput;
                String displayName = A.g_2.e(nameEdit);
                EditText emailEdit = (EditText) this.thirdInput;
                String email = A.g_2.e(emailEdit);
                EditText passEdit = (EditText) this.fourthInput;
                String password = A.g_2.e(passEdit);

                // matches() requires the whole name to fit: 3 to 64 characters from letters,
                // digits, '.', '_' and '-'. For example "ab" and "a b" both fail.
                Pattern pv = Pattern.compile("[A-Za-z0-9._-]{3,64}");
                b5.i_2.d(pv, "compile(...)");
                b5.i_2.e(rawUser, "input");
                if (!pv.matcher(rawUser).matches()) {
                    userEdit.setError("Gunakan 3–64 huruf, angka, titik, garis bawah, atau tanda minus");
                    return unit;
                }
                if (displayName.length() < 2) {
                    nameEdit.setError("Minimal 2 karakter");
                    return unit;
                }
                AddressFormHelper profile = (AddressFormHelper) this.payload;
                // A false from validate() stops submission without setting any error message here.
                if (!profile.validate()) return unit;
                if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    emailEdit.setError("Email tidak valid");
                    return unit;
                }
                EditText confirmPass = (EditText) this.fifthInput;
                // The 8-character minimum is checked on fifthInput's text. The EditText itself,
                // not its text, is what goes to LoginSubmitter.
                if (confirmPass.getText().length() < 8) {
                    confirmPass.setError("Minimal 8 karakter");
                    return unit;
                }
                // The checkbox is checked last, so field errors appear before the banner does.
                if (!((CheckBox) this.toggle).isChecked()) {
                    this.activity.showErrorBanner("Setujui syarat, aturan komunitas, dan kebijakan privasi untuk mendaftar.");
                    return unit;
                }
                // The address JSON is built only after all checks pass, just before the button is
                // disabled.
                JSONObject addressJson = profile.toJson();
                it.setEnabled(false);
                MainActivity activity2 = this.activity;
                androidx.lifecycle.r_2 scope2 = androidx.lifecycle.P_2.e(activity2);
                m5.D_2.t(scope2, null, null, new LoginSubmitter(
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
                ), 3);
                return unit;
            case 2:
                int i2 = MainActivity.dVersion;
                b5.i_2.e(it, "save");
                EditText durationEdit = (EditText) this.primaryInput;
                Integer duration = j5.r_2.a0(durationEdit.getText().toString());
                // Same 3..60 duration check as kind 0, but here nothing runs in the background.
                // The button is not disabled, and the copied Channel goes straight to
                // forwardMessageToChannel.
                if (duration != null && new g5.d_2(3, 60, 1).g(duration)) {
                    String name = A.g_2.e((EditText) this.secondInput);
                    if (j5.k_2.t0(name)) name = "Pemberitahuan";
                    String topic = A.g_2.e((EditText) this.thirdInput);
                    boolean visible = ((CheckBox) this.toggle).isChecked();
                    String ttsService = A.g_2.e((EditText) this.fourthInput);
                    String ttsTemplate = A.g_2.e((EditText) this.fifthInput);
                    Channel existing = (Channel) this.payload;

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
                b5.i_2.e(it, "button");
                EditText input = (EditText) this.primaryInput;
                Integer kbps = j5.r_2.a0(input.getText().toString());
                // A null parse or a value rejected by the 6..510 check shows the error and returns
                // with the button still enabled.
                if (kbps == null || !new g5.d_2(6, 510, 1).g(kbps)) {
                    input.setError("Masukkan 6–510 kbps");
                    return unit;
                }
                it.setEnabled(false);
                MainActivity activity3 = this.activity;
                androidx.lifecycle.r_2 scope3 = androidx.lifecycle.P_2.e(activity3);
                m5.D_2.t(scope3, null, null, new AudioQualitySaveCoroutine(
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
                ), 3);
                return unit;
            // Kind 4 has no validation: the button is disabled and ApplyBlockAction is launched at
            // once with the stored values.
            default:
                int i4 = MainActivity.dVersion;
                b5.i_2.e(it, "button");
                it.setEnabled(false);
                MainActivity activity4 = this.activity;
                androidx.lifecycle.r_2 scope4 = androidx.lifecycle.P_2.e(activity4);
                m5.D_2.t(scope4, null, null, new ApplyBlockAction(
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
                ), 3);
                return unit;
        }
    }
}
