package app.ptt;

import android.view.View;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Kind 0 launches KickServerContinuation and any other kind launches ServerBanTask. Both get the
 * same dialog inputs and the tapped button.
 */
public final class ButtonClickHandler implements a5.l {
   public final int kind;
   public final MainActivity activity;
   public final ChannelOccupant channelHolder;
   public final ChannelInfo mode;
   public final int index;
   public final EditText nameField;
   public final k.g_2 dialog;

   public ButtonClickHandler(MainActivity activity, ChannelOccupant holder, ChannelInfo mode, int index, EditText nameField, k.g_2 dialog, int kind) {
      this.kind = kind;
      this.activity = activity;
      this.channelHolder = holder;
      this.mode = mode;
      this.index = index;
      this.nameField = nameField;
      this.dialog = dialog;
   }

   @Override
   public final Object a(Object arg) {
      M4.x_2 unit = M4.x_2.a;
      switch (this.kind) {
         case 0:
            {
               View button = (View) arg;
               int i = MainActivity.dVersion;
               // The button is disabled before the launch so repeated taps cannot start a second
               // request. The task receives the button, which leaves re-enabling it to the task.
               button.setEnabled(false);
               MainActivity activity = this.activity;
               androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(activity);
               ChannelOccupant holder = this.channelHolder;
               EditText nameField = this.nameField;
               k.g_2 dialog = this.dialog;
               ChannelInfo mode = this.mode;
               int index = this.index;
               m5.D_2.t(scope, null, null, new KickServerContinuation(activity, holder, mode, index, nameField, dialog, button, null), 3);
               return unit;
            }
         default:
            {
               View button = (View) arg;
               int i = MainActivity.dVersion;
               button.setEnabled(false);
               MainActivity activity = this.activity;
               androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(activity);
               ChannelOccupant holder = this.channelHolder;
               EditText nameField = this.nameField;
               k.g_2 dialog = this.dialog;
               ChannelInfo mode = this.mode;
               int index = this.index;
               m5.D_2.t(scope, null, null, new ServerBanTask(activity, holder, mode, index, nameField, dialog, button, null), 3);
               return unit;
            }
      }
   }
}
