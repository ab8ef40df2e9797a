/*
 * Dialog button handler that deletes a gallery file: it launches a jingle job with method DELETE
 * on "files/<fileName>" and ignores which button was pressed.
 */
package app.ptt;

import ptt.Channel;
import android.content.DialogInterface;

import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Ref;

public final class DeleteFileClickListener implements DialogInterface.OnClickListener {
   public final String fileName;
   public final Gallery target;
   public final Channel callback;
   public final AlertDialog errorHandler;
   public final String token;
   public final Ref.ObjectRef successHandler;

   public DeleteFileClickListener(String fileName, Gallery target, String token, Channel callback, AlertDialog errorHandler, Ref.ObjectRef successHandler) {
      this.fileName = fileName;
      this.target = target;
      this.token = token;
      this.callback = callback;
      this.errorHandler = errorHandler;
      this.successHandler = successHandler;
   }

   @Override
   public final void onClick(DialogInterface dialog, int which) {
      // The name is not URL-encoded here: fileName "a b.mp3" becomes "files/a b.mp3".
      String path = "files/" + this.fileName;
      JingleSettingsTask.launchJingleJob(this.target, this.token, this.callback, this.errorHandler, this.successHandler, path, "DELETE", null, true);
   }
}
