/*
 * On a view click, reads the text field and gives the activity the captured dialog together with a
 * copy of the captured channel that carries the text. Mode 0 passes the text in a different
 * argument position and with a different mask from modes 1 and the others. The channel itself is
 * never changed; only the copy is forwarded.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Click handler that copies the text field into a copy of the channel and hands it to the activity
public final class MediaTextUpdater implements Function1 {
    public final int mode;
    public final MainActivity activity;
    public final AlertDialog channel;
    public final Channel draft;
    public final EditText textInput;

    /**
     * mode selects the branch in invoke. The dialog and channel are captured here, while the text
     * is read only when the click arrives.
     */
    public MediaTextUpdater(MainActivity mainActivity, AlertDialog channel, Channel channelSite, EditText textInput, int i) {
        this.mode = i;
        this.activity = mainActivity;
        this.channel = channel;
        this.draft = channelSite;
        this.textInput = textInput;
    }

    @Override
    public Object invoke(Object obj) {
        View view = (View) obj;
        Unit unit = Unit.INSTANCE;
        final AlertDialog channel = this.channel;
        final MainActivity mainActivity = this.activity;
        final Channel channelSite = this.draft;
        final EditText editText = this.textInput;
        // Every branch rejects a null view, forwards a fresh copy instead of the captured channel,
        // and returns Unit.
        switch (mode) {
            case 0:
                int i = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Mode 0 passes the text as the fourth value after the channel, with mask -2049,
                // which clears only bit 11.
                mainActivity.forwardMessageToChannel(channel, Channel.copy(channelSite, null, null, null, editText.getText().toString(), null, false, 0, null, null, null, null, null, -2049, 536870911));
                break;
            case 1:
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // Mask -131073 clears only bit 17. Cases 1 and default set the same field and
                // differ only in passing getText().toString() or String.valueOf(getText()).
                mainActivity.forwardMessageToChannel(channel, Channel.copy(channelSite, null, null, null, null, null, false, 0, null, null, editText.getText().toString(), null, null, -131073, 536870911));
                break;
            default:
                int i3 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view, "it");
                // String.valueOf turns a null Editable into the text "null" instead of throwing.
                mainActivity.forwardMessageToChannel(channel, Channel.copy(channelSite, null, null, null, null, null, false, 0, null, null, String.valueOf(editText.getText()), null, null, -131073, 536870911));
                break;
        }
        return unit;
    }
}
