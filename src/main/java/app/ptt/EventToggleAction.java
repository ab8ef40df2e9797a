package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * "AKTIFKAN MODE EVENT" / "AKHIRI & RESET EVENT" in the event mode dialog: starts the event, or,
 * for an active event, asks for "AKHIRI" to be typed before ending and resetting it. It is
 * variant 1 of {@link ActionCallback}, which does the work.
 */
public final class EventToggleAction implements Function1 {
    public final ActionCallback action;

    public EventToggleAction(boolean active, MainActivity activity, String token, Channel channel, String runId, AlertDialog dialog) {
        this.action = new ActionCallback(active, activity, token, channel, runId, dialog);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
