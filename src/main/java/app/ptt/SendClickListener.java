package app.ptt;

import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Send-button handler for MainActivity's chat input. It reads the input, and when the message is
 * not blank it marks the send busy, disables the button and launches a MessageSendCoroutine in the
 * activity's lifecycle scope with the values it needs. The Ref fields are shared mutable holders,
 * so changes the coroutine makes to busy, pending, state and preview are seen by anything else
 * holding the same Ref.
 */
public final class SendClickListener implements View.OnClickListener {
    public final AppCompatEditText input;
    public final MainActivity activity;
    public final Ref.BooleanRef busyFlag;
    public final ImageButton sendButton;
    public final Ref.BooleanRef pendingFlag;
    public final String channel;
    public final ChannelOccupant item;
    public final LinearLayout container;
    public final Ref.IntRef sendState;
    public final Ref.ObjectRef previewRef;

    public SendClickListener(AppCompatEditText input, MainActivity activity, Ref.BooleanRef busyFlag, ImageButton sendButton, Ref.BooleanRef pendingFlag, String channel, ChannelOccupant item, LinearLayout container, Ref.IntRef sendState, Ref.ObjectRef previewRef) {
        this.input = input;
        this.activity = activity;
        this.busyFlag = busyFlag;
        this.sendButton = sendButton;
        this.pendingFlag = pendingFlag;
        this.channel = channel;
        this.item = item;
        this.container = container;
        this.sendState = sendState;
        this.previewRef = previewRef;
    }

    @Override
    public final void onClick(View view) {
        int dVersion = MainActivity.dVersion;
        // The raw field text is kept apart from the message returned by readMessageText, and both
        // are passed to the coroutine.
        String text = String.valueOf(this.input.getText());
        MainActivity activity = this.activity;
        Ref.BooleanRef busyFlag = this.busyFlag;
        ImageButton sendButton = this.sendButton;
        AppCompatEditText input = this.input;
        Ref.BooleanRef pendingFlag = this.pendingFlag;
        String channel = this.channel;
        ChannelOccupant item = this.item;
        LinearLayout container = this.container;
        Ref.IntRef sendState = this.sendState;
        Ref.ObjectRef previewRef = this.previewRef;
        // The reply context, tab key and retry count are captured at click time, so switching tabs
        // later does not change what this send targets.
        ParsedBody replyTo = (ParsedBody) activity.bCache.get(MainActivity.tabKey(activity.currentTab));
        String channelName = MainActivity.tabKey(activity.currentTab);
        int retry = activity.retryCount2;
        String message = activity.readMessageText(input);
        // A null or blank message does nothing: the button stays enabled and busyFlag is
        // unchanged.
        if (message != null && !StringsKt.isBlank(message)) {
            // The busy flag is set and the button disabled before launching, so a second tap
            // cannot start another send while this one runs.
            busyFlag.element = true;
            sendButton.setEnabled(false);
            // The lifecycle scope cancels the coroutine when the activity's lifecycle is
            // destroyed.
            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, c) -> { MessageSendCoroutine job = new MessageSendCoroutine(busyFlag, sendButton, pendingFlag, activity, channel, item, message, retry, channelName, text, container, sendState, input, replyTo, previewRef); return job.invoke(job, c); });
        }
    }
}
