package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * The selector is fixed by which constructor runs. The first builds the confirmation dialog (0);
 * the second performs the block or unblock (1).
 */
public final class BlockUserLambda implements a5.l {
    public final int selector;
    public final k.g_2 dialog;
    public final MainActivity activity;
    public final boolean blocked;
    public final ChannelOccupant user;
    public final String channel;
    public final int index;

    public BlockUserLambda(final k.g_2 dialog, final MainActivity activity, final boolean blocked, final ChannelOccupant user, final String channel, final int index) {
        this.selector = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.blocked = blocked;
        this.user = user;
        this.channel = channel;
        this.index = index;
    }

    public BlockUserLambda(final MainActivity activity, final String channel, final ChannelOccupant user, final boolean blocked, final int index, final k.g_2 dialog) {
        this.selector = 1;
        this.activity = activity;
        this.channel = channel;
        this.user = user;
        this.blocked = blocked;
        this.index = index;
        this.dialog = dialog;
    }

    @Override
    public final Object a(final Object o) {
        final M4.x_2 unit = M4.x_2.a;
        switch (this.selector) {
            case 0: {
                final View view2 = (View)o;
                // The menu dialog closes before the confirmation opens, so BATAL does not return
                // to it.
                this.dialog.dismiss();
                final boolean blocked = this.blocked;
                String s;
                if (blocked) {
                    s = "Buka blokir pengguna?";
                }
                else {
                    s = "Blokir pengguna?";
                }
                final int dVersion = MainActivity.dVersion;
                final MainActivity mainActivity = this.activity;
                final M4.h_2 buildDialog = mainActivity.buildDialog(s, true);
                final k.g_2 dialog2 = (k.g_2)buildDialog.o;
                final LinearLayout linearLayout = (LinearLayout)buildDialog.p;
                final ChannelOccupant user = this.user;
                final String name;
                final String s2;
                final String suffix;
                if (blocked) {
                    name = user.displayName;
                    s2 = "Izinkan kembali PM, pesan CH dan audio dari ";
                    suffix = "?";
                }
                else {
                    name = user.displayName;
                    s2 = "PM dan pesan CH dari ";
                    // Blocking warns that the user's audio is muted only on this device, while
                    // others still hear it.
                    suffix = " akan disaring. Suaranya dimute pada perangkat Anda; pengguna lain tetap dapat mendengarnya.";
                }
                linearLayout.addView(MainActivity.createView(mainActivity, A.g_2.g(s2, name, suffix), 13.0f, mainActivity.accentColor3, 8));
                final String s3 = blocked ? "BUKA BLOKIR" : "BLOKIR";
                // The confirm action receives the new confirmation dialog, not the one dismissed
                // above.
                mainActivity.addButton(linearLayout, s3, null, new BlockUserLambda(mainActivity, this.channel, user, blocked, this.index, dialog2));
                mainActivity.addButton(linearLayout, "BATAL", null, new DialogDismissAction(dialog2, 2));
                mainActivity.dimBehindDialog(dialog2, 0.8f);
                return unit;
            }
            default: {
                final View view = (View)o;
                // Disabled before the job starts so a second tap cannot launch it again.
                view.setEnabled(false);
                final MainActivity activity = this.activity;
                final androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(activity);
                final int index = this.index;
                final k.g_2 dialog = this.dialog;
                final String channel = this.channel;
                final ChannelOccupant user = this.user;
                final boolean blocked = this.blocked;
                // The job receives index, the confirmation dialog and the disabled view, together
                // with the current block state.
                m5.D_2.t(scope, null, null, new BlockUserJob(activity, channel, user, blocked, index, dialog, view, null), 3);
                return unit;
            }
        }
    }
}
