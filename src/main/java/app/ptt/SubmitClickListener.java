/*
 * Click handler for a dialog's submit button. It resolves the spinner's current position to an
 * entry of options, then passes that choice, the input field's current text and all the captured
 * dialog state to MainActivity.submitRequest. It always returns Unit.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Ref;

public final class SubmitClickListener implements Function1 {
    public final List options;
    public final Spinner spinner;
    public final EditText inputField;
    public final Ref.BooleanRef flagRef;
    public final Ref.ObjectRef valueRef;
    public final LinearLayout container;
    public final MainActivity activity;
    public final AlertDialog dialog;
    public final ChannelOccupant user;
    public final MarqueeTextView marquee;

    public SubmitClickListener(List options, Spinner spinner, EditText inputField, Ref.BooleanRef flagRef, Ref.ObjectRef valueRef, LinearLayout container, MainActivity activity, AlertDialog dialog, ChannelOccupant user, MarqueeTextView marquee) {
        this.options = options;
        this.spinner = spinner;
        this.inputField = inputField;
        this.flagRef = flagRef;
        this.valueRef = valueRef;
        this.container = container;
        this.activity = activity;
        this.dialog = dialog;
        this.user = user;
        this.marquee = marquee;
    }

    @Override
    public final Object invoke(Object obj) {
        View view = (View) obj;
        int i = MainActivity.dVersion;
        // Throws if the click delivers a null view, before any state is read.
        Intrinsics.checkNotNullParameter(view, "it");
        int selectedItemPosition = this.spinner.getSelectedItemPosition();
        // The spinner position indexes options directly, so options must line up with the
        // spinner's entries. A position of -1, meaning nothing is selected, would make get throw.
        String option = (String) this.options.get(selectedItemPosition);
        EditText input = this.inputField;
        // The text is read at click time and passed untrimmed. The same EditText is also passed,
        // so submitRequest can work with the field itself.
        MainActivity.submitRequest(this.flagRef, input, this.valueRef, this.spinner, this.container, this.activity, this.dialog, this.user, this.marquee, option, input.getText().toString());
        return Unit.INSTANCE;
    }
}
