/*
 * After the dialog is shown, gives its positive button a composer click handler with the name,
 * address and note fields, the validator, the remember checkbox and the dialog, using mode 0.
 */
package app.ptt;

import android.content.DialogInterface;
import android.widget.CheckBox;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

public final class EditDialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;
    public final EditText nameInput;
    public final EditText addressInput;
    public final EditText noteInput;
    public final ActivityRequest formValidator;
    public final CheckBox rememberCheckbox;

    public EditDialogShowListener(AlertDialog dialog, EditText nameInput, EditText addressInput, EditText noteInput, ActivityRequest validator, CheckBox rememberCheckbox) {
        super();
        this.dialog = dialog;
        this.nameInput = nameInput;
        this.addressInput = addressInput;
        this.noteInput = noteInput;
        this.formValidator = validator;
        this.rememberCheckbox = rememberCheckbox;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        // Set here rather than when the dialog is built, because getButton(-1) returns the
        // positive button only once the dialog is showing. The new listener replaces the default
        // one that would dismiss the dialog at once.
        this.dialog.getButton(-1).setOnClickListener(new ComposerClickListener(this.nameInput, this.addressInput, this.noteInput, this.formValidator, this.rememberCheckbox, this.dialog, 0));
    }
}
