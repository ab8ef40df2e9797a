package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * "BLOKIR PENGGUNA" / "BUKA BLOKIR PENGGUNA" in the privacy dialog: closes it and asks for
 * confirmation, whose button blocks or unblocks the user. It is the confirmation step (selector
 * 0) of {@link BlockUserLambda}, which does the work.
 */
public final class BlockToggleListener implements Function1 {
    public final BlockUserLambda action;

    public BlockToggleListener(AlertDialog dialog, MainActivity activity, boolean blocked, ChannelOccupant user, String authToken, int requestVersion) {
        this.action = new BlockUserLambda(dialog, activity, blocked, user, authToken, requestVersion);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
