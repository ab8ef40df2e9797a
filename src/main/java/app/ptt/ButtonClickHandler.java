/*
 * Click handler for a dialog button. It is invoked with the clicked View, disables that button,
 * and launches a coroutine on the activity's lifecycle scope to do the work. Kind 0 runs a
 * KickServerContinuation, and any other kind runs a ServerBanTask. Both get the same activity,
 * occupant, channel, index, name field and dialog, plus the clicked button. The handler returns
 * Unit at once and does not wait for the coroutine.
 */
package app.ptt;

import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.BuildersKt;
import ptt.Channel;

public final class ButtonClickHandler implements Function1 {
   /**
    * 0 selects the KickServerContinuation path. Any other value selects ServerBanTask.
    */
   public final int kind;
   public final MainActivity activity;
   public final ChannelOccupant channelHolder;
   public final Channel mode;
   public final int index;
   public final EditText nameField;
   public final AlertDialog dialog;

   public ButtonClickHandler(MainActivity activity, ChannelOccupant holder, Channel mode, int index, EditText nameField, AlertDialog dialog, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.channelHolder = holder;
      this.mode = mode;
      this.index = index;
      this.nameField = nameField;
      this.dialog = dialog;
   }

   @Override
   public final Object invoke(Object arg) {
      Unit unit = Unit.INSTANCE;
      switch (this.kind) {
         case 0:
            {
               View button = (View) arg;
               int i = MainActivity.dVersion;
               // The button is disabled before the launch, so a second tap cannot start another
               // coroutine while the first is still running.
               button.setEnabled(false);
               MainActivity activity = this.activity;
               // The lifecycle scope ties the coroutine to the activity, so the launched work is
               // cancelled when the activity's lifecycle reaches destroyed.
               LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
               ChannelOccupant holder = this.channelHolder;
               EditText nameField = this.nameField;
               AlertDialog dialog = this.dialog;
               Channel mode = this.mode;
               int index = this.index;
               // An empty context and default start mean the scope's own dispatcher runs the work,
               // scheduled right away. The trailing null is the completion slot of the new
               // continuation.
               BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new KickServerContinuation(activity, holder, mode, index, nameField, dialog, button, null));
               return unit;
            }
         default:
            {
               View button = (View) arg;
               int i = MainActivity.dVersion;
               button.setEnabled(false);
               MainActivity activity = this.activity;
               LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(activity);
               ChannelOccupant holder = this.channelHolder;
               EditText nameField = this.nameField;
               AlertDialog dialog = this.dialog;
               Channel mode = this.mode;
               int index = this.index;
               // The lambda builds a new ServerBanTask each time the coroutine body runs. It hands
               // that task the coroutine scope and continuation.
               BuildersKt.launch(scope, kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new ServerBanTask(activity, holder, mode, index, nameField, dialog, button).invoke(s, c));
               return unit;
            }
      }
   }
}
