package app.ptt;

import android.widget.EditText;
import android.widget.TextView;

import a5.Function0;
import b5.IntRef;
import b5.ObjectRef;
import M4.Unit;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;

/**
 * Mode 0 posts an ActionHandler to the host. Mode 1 starts an image preview load. Which
 * constructor is used decides the mode.
 */
public final class InputSubmitter implements Function0 {
    public final int mode;
    public final ObjectRef channelRef;
    public final IntRef counter;
    public final EditText input;
    public final SchedulerPanel owner;
    public final TextView output;
    public final ChannelMediaView mediaView;
    public final ObjectRef tokenHolder;
    public final ObjectRef userHolder;

    public InputSubmitter(SchedulerPanel schedulerPanel, ObjectRef objectRef, IntRef counter, ChannelMediaView channelMediaView, ObjectRef objectRef2, ObjectRef objectRef3, EditText editText, TextView textView) {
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
                SchedulerPanel schedulerPanel = this.owner;
                schedulerPanel.host.post(new ActionHandler(schedulerPanel, this.channelRef, this.counter, this.mediaView, this.tokenHolder, this.userHolder, this.input, this.output));
                return Unit.INSTANCE;
            default:
                String readText = A.g_2.e(this.input);
                IntRef counter = this.counter;
                // Each submission bumps the shared counter.
                int i = counter.element + 1;
                counter.element = i;
                SchedulerPanel schedulerPanel2 = this.owner;
                // The loader gets both the shared counter and its own number i. They differ once a
                // later submission has run.
                m5.D_2.t(androidx.lifecycle.P_2.e(schedulerPanel2.activity), null, null, new ImagePreviewLoader(schedulerPanel2, readText, this.channelRef, counter, i, this.mediaView, this.tokenHolder, this.userHolder, this.input, this.output, null), 3);
                return Unit.INSTANCE;
        }
    }

    /**
     * The different argument order is what selects mode 1.
     */
    public InputSubmitter(EditText editText, IntRef counter, SchedulerPanel schedulerPanel, ObjectRef objectRef, ChannelMediaView channelMediaView, ObjectRef objectRef2, ObjectRef objectRef3, TextView textView) {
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
