package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;

/**
 * Button handler of the account and consent dialogs (12 switch account, 13 log out, 14 delete
 * account, 16 decline the terms, 17 confirm photo removal, 18 back to the profile editor). The
 * actions are the same modes of {@link DialogClickAction}, which does the work.
 */
public final class AccountActionListener implements Function1 {
  public final DialogClickAction action;

  public AccountActionListener(AlertDialog dialog, MainActivity activity, int i) {
    this.action = new DialogClickAction(dialog, activity, i);
  }

  public AccountActionListener(MainActivity activity, AlertDialog dialog, int i) {
    this.action = new DialogClickAction(activity, dialog, i);
  }

  @Override
  public final Object invoke(Object arg) {
    return this.action.invoke(arg);
  }
}
