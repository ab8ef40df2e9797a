package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * "SIMPAN" of the channel logo preview: saves the previewed logo bytes for the channel
 * (SaveMediaTask) and closes the preview on success. It is mode 5 of {@link DialogActionHandler},
 * which does the work.
 */
public final class ErrorReportCallback implements Function1 {
    public final DialogActionHandler action;

    public ErrorReportCallback(MainActivity activity, Channel channel, byte[] bytes, AlertDialog previewDialog) {
        this.action = new DialogActionHandler(activity, channel, bytes, previewDialog);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
