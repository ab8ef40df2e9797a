/*
 * Handles an editor dialog's save button. It validates the session data and the optional name
 * field, runs a captured callback, disables the button, and launches a ProfileSubmitter in the
 * activity's lifecycle scope with a snapshot of the inputs. If validation fails, it returns early
 * and leaves the button enabled. The coroutine is tied to the activity's lifecycle scope, so it is
 * cancelled when the activity is destroyed.
 */
package app.ptt;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

// Click handler for the editor's save button: validates the input, then submits it in a coroutine
public final class SaveProfileAction implements Function1 {
    public final AuthSession profile;
    public final EditText nameField;
    public final Ref.ObjectRef dialogHolder;
    public final MainActivity activity;
    public final JSONObject options;
    public final boolean isProfileTab;
    public final String token;
    public final EditText descField;
    public final AlertDialog channel;

    /**
     * A null nameField skips the length check, and the submitter then receives a null name.
     */
    public SaveProfileAction(AuthSession profile, EditText nameField, Ref.ObjectRef dialogHolder, MainActivity mainActivity, JSONObject options, boolean isProfileTab, String token, EditText descField, AlertDialog channel) {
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

    @Override
    public Object invoke(Object obj) {
        View view = (View) obj;
        int i = MainActivity.dVersion;
        Intrinsics.checkNotNullParameter(view, "save");
        // When profile validation fails, the method returns and runs nothing else.
        if (!this.profile.validate()) {
            return Unit.INSTANCE;
        }
        Editable text;
        EditText editText = this.nameField;
        String str;
        if (editText != null) {
            int length = StringsKt.trim(editText.getText().toString()).toString().length();
            // The trimmed name must have 2 to 100 characters. For example, "  a " trims to a
            // length of 1 and is rejected; 100 characters pass and 101 fail.
            if (2 > length || length >= 101) {
                editText.setError("Gunakan 2–100 karakter");
                return Unit.INSTANCE;
            }
        }
        ((Function0) this.dialogHolder.element).invoke();
        final MainActivity mainActivity = this.activity;
        // Captures the array reference now, so a later reassignment of the activity's field is not
        // seen by this submission.
        final byte[] bArr = mainActivity.audioBuffer;
        final boolean optBoolean = this.options.optBoolean("removeAvatar");
        str = null;
        if (!(editText == null || (text = editText.getText()) == null)) {
            str = StringsKt.trim(text.toString()).toString();
        }

        final String str2 = str;
        // The button is disabled before the launch, so a second tap cannot start another
        // submission.
        view.setEnabled(false);
        // The session's JSON is taken here, before the coroutine starts.
        final JSONObject json = this.profile.toJson();
        LifecycleCoroutineScope e = LifecycleOwnerKt.getLifecycleScope(mainActivity);
        final EditText editText2 = this.descField;
        final AlertDialog dialogHolder = this.channel;
        final boolean z = this.isProfileTab;
        final String str3 = this.token;
        // The final null is the continuation. CoroutineStart.DEFAULT schedules the submitter
        // immediately on the scope's dispatcher.
        BuildersKt.launch(e, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProfileSubmitter(view, z, bArr, mainActivity, str3, optBoolean, json, editText2, str2, dialogHolder, null));
        return Unit.INSTANCE;
    }
}
