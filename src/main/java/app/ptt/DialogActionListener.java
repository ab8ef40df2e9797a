package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * "LEPASKAN" of the "Pengecualian kebijakan CH" confirmation: releases TX/RX for the own admin
 * account in the channel (PolicyAcceptCoroutine) and closes both dialogs on success. It is mode
 * 4 of {@link DialogActionHandler}, which does the work.
 */
public final class DialogActionListener implements Function1 {
    public final DialogActionHandler action;

    public DialogActionListener(MainActivity activity, Channel channel, AlertDialog confirmDialog, AlertDialog parentDialog) {
        this.action = new DialogActionHandler(activity, channel, confirmDialog, parentDialog);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
