package app.ptt;

import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import kotlin.jvm.functions.Function1;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * A duration button of the server kick (kind 0) or ban (kind 1) dialog. seconds is the duration,
 * 0 for a permanent ban. The click is ButtonClickHandler's: the button is disabled and
 * KickServerContinuation or ServerBanTask sends the sanction with the reason field's text.
 */
public final class TimedSanctionClick implements Function1 {
    public final ButtonClickHandler handler;

    public TimedSanctionClick(MainActivity activity, ChannelOccupant user, Channel channel, int seconds, EditText reason, AlertDialog dialog, int kind) {
        this.handler = new ButtonClickHandler(activity, user, channel, seconds, reason, dialog, kind);
    }

    @Override
    public final Object invoke(Object button) {
        return this.handler.invoke(button);
    }
}
