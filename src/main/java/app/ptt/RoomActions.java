/*
 * Click callback for a channel-edit dialog in MainActivity, holding the dialog's title and name
 * fields, the channel being edited and the dialog itself. Mode 1, which the five-argument
 * constructor always sets, checks the name and starts ChannelIdentityUpdateJob in the activity's
 * lifecycle scope. Mode 0 and the default apply an edited copy of the channel directly through
 * applyChannelEdit.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function1;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import ptt.Channel;

public final class RoomActions implements Function1 {

    public final int mode;
    public final EditText titleInput;
    public final EditText nameInput;
    public final Channel roomConfig;
    public final MainActivity mainActivity;
    public final AlertDialog resultHandler;

    /**
     * Always sets mode 1; the six-argument constructor lets the caller choose the mode.
     */
    public RoomActions(EditText titleInput, EditText nameInput, Channel roomConfig, MainActivity mainActivity, AlertDialog resultHandler) {
        this.mode = 1;
        this.titleInput = titleInput;
        this.nameInput = nameInput;
        this.roomConfig = roomConfig;
        this.mainActivity = mainActivity;
        this.resultHandler = resultHandler;
    }

    public RoomActions(MainActivity mainActivity, AlertDialog resultHandler, Channel roomConfig, EditText titleInput, EditText nameInput, int mode) {
        this.mode = mode;
        this.mainActivity = mainActivity;
        this.resultHandler = resultHandler;
        this.roomConfig = roomConfig;
        this.titleInput = titleInput;
        this.nameInput = nameInput;
    }

    @Override
    public final Object invoke(Object obj) {
        AlertDialog dialog = this.resultHandler;
        MainActivity mainActivity2 = this.mainActivity;
        EditText editText = this.titleInput;
        Unit unit = Unit.INSTANCE;
        EditText nameInput = this.nameInput;
        switch (this.mode) {
            // Modes 0 and the default both rebuild roomConfig with the entered title and name and
            // hand it to applyChannelEdit. Mode 0 reads the raw field text, while the default
            // reads it through String.valueOf(getText()).
            case 0: {
                int i = MainActivity.dVersion;
                String titleText = editText.getText().toString();
                String nameText = nameInput.getText().toString();
                mainActivity2.applyChannelEdit(dialog, Channel.copy(this.roomConfig, null, titleText, nameText, null, null, false, 0, null, null, null, null, null, -1089, 536870911));
                return unit;
            }
            case 1: {
                View view2 = (View) obj;
                int i9 = MainActivity.dVersion;
                EditText titleField = this.titleInput;
                String titleText = String.valueOf(titleField.getText());
                String nameText = String.valueOf(nameInput.getText());
                Channel channelInfo = this.roomConfig;
                // A name shorter than 2 characters sets an error on the name field and starts
                // nothing, so "A" fails and "AB" passes. The title is not checked.
                if (nameText.length() < 2) {
                    nameInput.setError("Nama CH minimal 2 karakter");
                } else {
                    // Disabling the clicked view blocks a second submit while the job runs; the
                    // view is also passed to the job.
                    view2.setEnabled(false);
                    MainActivity activity = this.mainActivity;
                    // The lifecycle scope cancels the job when the activity is destroyed.
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                    AlertDialog resultDialog = this.resultHandler;
                    // The channel's current topic goes to the job as the identity key, along with
                    // the old channel, the new title and name, the dialog and the title field.
                    String identityKey = channelInfo.topic;
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelIdentityUpdateJob(activity, channelInfo, titleText, nameText, identityKey, resultDialog, titleField, view2, null));
                }
                return unit;
            }
            default: {
                int i10 = MainActivity.dVersion;
                String titleText = String.valueOf(editText.getText());
                String nameText = String.valueOf(nameInput.getText());
                mainActivity2.applyChannelEdit(dialog, Channel.copy(this.roomConfig, null, titleText, nameText, null, null, false, 0, null, null, null, null, null, -1089, 536870911));
                return unit;
            }
        }
    }
}
