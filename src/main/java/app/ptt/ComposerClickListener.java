/*
 * Handles clicks for two unrelated buttons, and the mode passed in picks which. Mode 0 checks a
 * limits dialog and hands an UpdateChannelLimitsCall to MainActivity.confirmPendingAction. Any
 * other mode launches a SendMessageTask on the activity's lifecycle scope to send chat text. Most
 * fields are typed loosely and cast differently per mode, so a caller must pass objects that match
 * the mode it picks, or onClick throws ClassCastException.
 */
package app.ptt;

import ptt.Channel;
import android.view.KeyEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.ranges.IntRange;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ComposerClickListener implements View.OnClickListener {
    /**
     * 0 selects the limits dialog branch; every other value selects the send branch.
     */
    public final int mode;
    public final EditText input;
    public final KeyEvent.Callback secondInput;
    public final View target;
    /**
     * In mode 0 these three hold the ActivityRequest, the CheckBox and the AlertDialog. Otherwise
     * they hold the channel slug String, the Channel and a LinearLayout. In mode 0 secondInput is
     * the second EditText and target the bitrate EditText; otherwise they are the MainActivity and
     * the send ImageButton.
     */
    public final Object dialogState;
    public final Object checkBox;
    public final KeyEvent.Callback dialog;

    /**
     * The mode comes last in the argument list, after the six objects it gives meaning to.
     */
    public ComposerClickListener(EditText editText, KeyEvent.Callback callback, View view, Object object, Object object2, KeyEvent.Callback callback2, int n) {
        this.mode = n;
        this.input = editText;
        this.secondInput = callback;
        this.target = view;
        this.dialogState = object;
        this.checkBox = object2;
        this.dialog = callback2;
    }

    @Override
    public final void onClick(View view) {
        Object checkBox = this.checkBox;
        Object dialogState = this.dialogState;
        KeyEvent.Callback dialog = this.dialog;
        View target = this.target;
        KeyEvent.Callback secondInput = this.secondInput;
        EditText input = this.input;
        switch (this.mode) {
            case 0:
                // Both limit fields must be valid before the bitrate is checked
                if (ChannelUtils.validateNumberInput(input)) {
                    EditText secondText = (EditText) secondInput;
                    if (ChannelUtils.validateNumberInput(secondText)) {
                        EditText bitrateText = (EditText) target;
                        // Unlike the two limits, the bitrate text is not trimmed, so a value such
                        // as "128 " parses to null and shows the error.
                        Integer bitrate = StringsKt.toIntOrNull(bitrateText.getText().toString());
                        // The range is inclusive at both ends: 6 and 510 pass, while 5 and 511
                        // show the error.
                        if (bitrate != null && new IntRange(6, 510).contains(bitrate)) {
                            // The limits stay nullable Integers; toIntOrNull yields null for text
                            // that is not a whole number.
                            Integer first = StringsKt.toIntOrNull(StringsKt.trim(input.getText().toString()).toString());
                            Integer second = StringsKt.toIntOrNull(StringsKt.trim(secondText.getText().toString()).toString());
                            boolean checked = ((CheckBox) checkBox).isChecked();
                            ActivityRequest request = (ActivityRequest) dialogState;
                            AlertDialog dialogWindow = (AlertDialog) dialog;
                            int bitrateValue = bitrate;
                            int marker = MainActivity.STATIC_INIT_MARKER;
                            String name = request.name;
                            Channel state = request.state;
                            MainActivity activity = request.activity;
                            // The update is not run here; it is handed to confirmPendingAction
                            // together with the dialog window that produced it.
                            activity.confirmPendingAction(dialogWindow,
                                    new UpdateChannelLimitsCall(activity, name, state, first, second, bitrateValue, checked));
                        } else {
                            // Only the bitrate field gets an error and no call is built; a failed
                            // limit check returns silently here.
                            bitrateText.setError("Masukkan 6\u2013510 kbps");
                        }
                    }
                }
                return;
            default:
                {
                    int marker = MainActivity.STATIC_INIT_MARKER;
                    AppCompatEditText chatInput = (AppCompatEditText) input;
                    // The raw input text is captured separately from the quoted form and both are
                    // passed to the task.
                    String text = String.valueOf(chatInput.getText());
                    MainActivity activity = (MainActivity) secondInput;
                    // The cached body for the current tab, the tab key and the retry count are
                    // read now, so the task works with the values from the moment of the click.
                    ParsedBody parsedBody = (ParsedBody) activity.bCache.get(MainActivity.tabKey(activity.currentTab));
                    String tabKey = MainActivity.tabKey(activity.currentTab);
                    int retryCount = activity.retryCount2;
                    String quote = activity.quoteMessage(chatInput);
                    // When quoteMessage returns null or fails the isBlank check, nothing is sent and
                    // the button stays enabled.
                    if (quote != null && !StringsKt.isBlank(quote)) {
                        ImageButton button = (ImageButton) target;
                        // Disabling the button before the launch stops a second tap from starting
                        // another send while this one runs; nothing in this method re-enables it.
                        button.setEnabled(false);
                        // Work launched in the lifecycle scope is cancelled when the activity's
                        // lifecycle is destroyed.
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
                        LinearLayout layout = (LinearLayout) dialog;
                        String slug = (String) dialogState;
                        Channel channel = (Channel) checkBox;
                        // The coroutine body builds a SendMessageTask from the captured values and
                        // runs it with the coroutine's continuation.
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                                (sc, cont) -> new SendMessageTask(button, activity, slug, channel, quote, retryCount, tabKey, text, layout, chatInput, parsedBody).run(cont));
                    }
                    return;
                }
        }
    }
}
