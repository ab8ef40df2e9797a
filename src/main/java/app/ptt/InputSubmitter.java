/*
 * Handles a submitted input in one of two ways, fixed by which constructor built it. Mode 0 posts
 * an ActionHandler onto the owner's host view with every captured reference. Mode 1 reads the
 * field's current text, raises a shared submission counter and launches an ImagePreviewLoader in
 * the activity's lifecycle scope. The Ref holders are passed on as references, so the handler and
 * the loader see any later change to their contents.
 */
package app.ptt;

import android.widget.EditText;
import android.widget.TextView;


import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class InputSubmitter implements Function0 {
    /**
     * 0 from the first constructor, 1 from the second; invoke treats any non-zero value as mode 1.
     */
    public final int mode;
    public final Ref.ObjectRef channelRef;
    public final Ref.IntRef counter;
    public final EditText input;
    public final CallController owner;
    public final TextView output;
    public final ChannelMediaView mediaView;
    public final Ref.ObjectRef tokenHolder;
    public final Ref.ObjectRef userHolder;

    public InputSubmitter(CallController schedulerPanel, Ref.ObjectRef objectRef, Ref.IntRef counter, ChannelMediaView channelMediaView, Ref.ObjectRef objectRef2, Ref.ObjectRef objectRef3, EditText editText, TextView textView) {
        this.mode = 0;
        this.owner = schedulerPanel;
        this.channelRef = objectRef;
        this.counter = counter;
        this.mediaView = channelMediaView;
        this.tokenHolder = objectRef2;
        this.userHolder = objectRef3;
        this.input = editText;
        this.output = textView;
    }

    @Override
    public final Object invoke() {
        switch (this.mode) {
            case 0:
                CallController schedulerPanel = this.owner;
                // Posting defers the work to a later pass on the host view's thread instead of
                // running it inside this call.
                schedulerPanel.host.post(new ActionHandler(schedulerPanel, this.channelRef, this.counter, this.mediaView, this.tokenHolder, this.userHolder, this.input, this.output));
                return Unit.INSTANCE;
            default:
                // The text is read now, so edits made after submission do not reach this loader.
                String readText = String.valueOf(this.input.getText());
                Ref.IntRef counter = this.counter;
                // The counter is raised before launch, and the loader gets both the counter and
                // this call's value. For example, the third submission passes 3, while later
                // submissions keep raising the shared counter.
                int i = counter.element + 1;
                counter.element = i;
                CallController schedulerPanel2 = this.owner;
                // The lifecycle scope cancels the loader if the activity is destroyed.
                BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(schedulerPanel2.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ImagePreviewLoader(schedulerPanel2, readText, this.channelRef, counter, i, this.mediaView, this.tokenHolder, this.userHolder, this.input, this.output, null));
                return Unit.INSTANCE;
        }
    }

    public InputSubmitter(EditText editText, Ref.IntRef counter, CallController schedulerPanel, Ref.ObjectRef objectRef, ChannelMediaView channelMediaView, Ref.ObjectRef objectRef2, Ref.ObjectRef objectRef3, TextView textView) {
        this.mode = 1;
        this.input = editText;
        this.counter = counter;
        this.owner = schedulerPanel;
        this.channelRef = objectRef;
        this.mediaView = channelMediaView;
        this.tokenHolder = objectRef2;
        this.userHolder = objectRef3;
        this.output = textView;
    }
}
