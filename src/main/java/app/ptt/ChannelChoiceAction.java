package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * A channel in the "CH TUJUAN" picker: moves the member from the source channel into the chosen
 * one. It is mode 1 ("move") of {@link SyncClickListener}, which does the work.
 */
public final class ChannelChoiceAction implements Function1 {
    public final SyncClickListener action;

    public ChannelChoiceAction(Channel destination, AlertDialog dialog, MainActivity activity, String authToken, Channel source, ChannelOccupant member, int mode) {
        this.action = new SyncClickListener(destination, dialog, activity, authToken, source, member, mode);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
