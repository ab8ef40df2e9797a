package app.ptt;

import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * Callback that the activity keeps for a dialog it registered (registerDismissListener); kind 8
 * is the full-screen image viewer. It captures nothing. Run with that dialog, it closes it;
 * run without an argument (MainActivity calls it once the dialog is dismissed) there is nothing
 * left to close.
 */
public final class ActionBinding implements Function0, Function1 {
  public final int kind;

  public ActionBinding(int i) {
    this.kind = i;
  }

  @Override
  public final Object invoke() {
    return Unit.INSTANCE;
  }

  @Override
  public final Object invoke(Object arg) {
    switch (this.kind) {
      default: {
        AlertDialog dialog = (AlertDialog) arg;
        if (dialog.isShowing()) {
          dialog.dismiss();
        }
        return Unit.INSTANCE;
      }
    }
  }
}
