package app.ptt;

import android.widget.CheckBox;
import android.widget.EditText;

import java.util.LinkedHashMap;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import kotlin.jvm.functions.Function0;

/**
 * Blocking request of the channel policy dialog, run on the IO dispatcher: sends the enabled
 * policy checkboxes (and, for restricted channels, hideRosterLogo, hideBroadcasters and
 * pttButtonText) through ApiClient.updateChannelPolicy. It is mode 2 of {@link ActionCallable},
 * which does the work.
 */
public final class ChatSendBlock implements Function0 {
    public final ActionCallable request;

    public ChatSendBlock(MainActivity activity, Channel channel, LinkedHashMap policy, CheckBox hideRosterLogo, CheckBox hideBroadcasters, EditText pttButtonText, int mode) {
        this.request = new ActionCallable(activity, channel, policy, hideRosterLogo, hideBroadcasters, pttButtonText, mode);
    }

    @Override
    public final Object invoke() {
        return this.request.invoke();
    }
}
