package app.ptt;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// Click handler for the editor's save button: validates the input, then submits it in a coroutine
public final class SaveProfileAction implements a5.l {
    public final ChannelModel profile;
    public final EditText nameField;
    public final b5.t_2 dialogHolder;
    public final MainActivity activity;
    public final JSONObject options;
    public final boolean isProfileTab;
    public final String token;
    public final EditText descField;
    public final k.g_2 channel;

    public SaveProfileAction(ChannelModel profile, EditText nameField, b5.t_2 dialogHolder, MainActivity mainActivity, JSONObject options, boolean isProfileTab, String token, EditText descField, k.g_2 channel) {
        this.profile = profile;
        this.nameField = nameField;
        this.dialogHolder = dialogHolder;
        this.activity = mainActivity;
        this.options = options;
        this.isProfileTab = isProfileTab;
        this.token = token;
        this.descField = descField;
        this.channel = channel;
    }

    /**
     * Steps run in order: model check, name length check, dialog callback, then the submit
     * coroutine. Any failed check returns before the button is disabled.
     */
    @Override
    public Object a(Object obj) {
        View view = (View) obj;
        int i = MainActivity.dVersion;
        b5.i_2.e(view, "save");
        if (!this.profile.validate()) {
            return M4.x_2.a;
        }
        Editable text;
        EditText editText = this.nameField;
        String str;
        if (editText != null) {
            int length = j5.k_2.M0(editText.getText().toString()).toString().length();
            // Accepts a name of 2 to 100 characters after M0. A length of 1 or 101 shows the error
            // on the field and stops here.
            if (2 > length || length >= 101) {
                editText.setError("Gunakan 2–100 karakter");
                return M4.x_2.a;
            }
        }
        ((a5.a_2) this.dialogHolder.o).b();
        final MainActivity mainActivity = this.activity;
        final byte[] bArr = mainActivity.audioBuffer;
        final boolean optBoolean = this.options.optBoolean("removeAvatar");
        str = null;
        // With no name field, the length check is skipped and the name passed on stays null.
        if (!(editText == null || (text = editText.getText()) == null)) {
            str = j5.k_2.M0(text.toString()).toString();
        }

        final String str2 = str;
        // Disabled before launching so a second tap cannot start another submission while this one
        // runs.
        view.setEnabled(false);
        final JSONObject json = this.profile.toJson();
        androidx.lifecycle.r_2 e = androidx.lifecycle.P_2.e(mainActivity);
        final EditText editText2 = this.descField;
        final k.g_2 dialogHolder = this.channel;
        final boolean z = this.isProfileTab;
        final String str3 = this.token;
        m5.D_2.t(e, null, null, new ProfileSubmitter(view, z, bArr, mainActivity, str3, optBoolean, json, editText2, str2, dialogHolder, null), 3);
        return M4.x_2.a;
    }
}
