package app.ptt;

import android.view.View;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Serves three dialog buttons. The constructor that runs fixes branch, and every call returns the
 * unit value, whatever the branch.
 */
public final class ClickHandler2 implements a5.l {
    public final int branch;

    public final k.g_2 dialog;
    public final MainActivity activity;
    public final ChannelInfo session;
    public final String channelSlug;

    /**
     * Branch 0. The three constructors differ only in parameter order, so reordering the arguments
     * silently selects another branch.
     */
    public ClickHandler2(k.g_2 dialog, MainActivity activity, ChannelInfo session, String channelSlug) {
        this.branch = 0;
        this.dialog = dialog;
        this.activity = activity;
        this.session = session;
        this.channelSlug = channelSlug;
    }

    public ClickHandler2(MainActivity activity, ChannelInfo session, String channelSlug, k.g_2 dialog) {
        this.branch = 1;
        this.activity = activity;
        this.session = session;
        this.channelSlug = channelSlug;
        this.dialog = dialog;
    }

    public ClickHandler2(MainActivity activity, String channelSlug, ChannelInfo session, k.g_2 dialog) {
        this.branch = 2;
        this.activity = activity;
        this.channelSlug = channelSlug;
        this.session = session;
        this.dialog = dialog;
    }

    @Override
    public final Object a(Object firstArgument) {
        M4.x_2 unit = M4.x_2.a;
        switch (this.branch) {
            case 0: {
                View it = (View) firstArgument;
                int i = MainActivity.dVersion;
                b5.i_2.e(it, "it");
                // The dialog closes first, and the pending channel is stored before the launch, so
                // it is already set when the launch happens.
                this.dialog.dismiss();
                String str = this.channelSlug;
                ChannelInfo channelInfo = this.session;
                M4.h_2 pendingChannel = new M4.h_2(channelInfo, str);
                MainActivity mainActivity1 = this.activity;
                mainActivity1.loginDialog = pendingChannel;
                h.i_2 request = l3.a_2.a();
                mainActivity1.tLauncher.W(request);
                break;
            }
            case 1: {
                View button = (View) firstArgument;
                int i = MainActivity.dVersion;
                b5.i_2.e(button, "button");
                // Disabled before the coroutine starts so a second tap cannot start a second
                // delete. Nothing in this class enables it again.
                button.setEnabled(false);
                MainActivity context = this.activity;
                k.g_2 dialogHolder = this.dialog;
                androidx.lifecycle.r_2 lifecycleRegistry = androidx.lifecycle.P_2.e(context);
                m5.D_2.t(lifecycleRegistry, null, null, new ChannelDeleteCoroutine(this.session, null, button, this.channelSlug, dialogHolder, context), 3);
                break;
            }
            case 2: {
                View it = (View) firstArgument;
                int i = MainActivity.dVersion;
                b5.i_2.e(it, "button");
                // Same guard as branch 1, here for the stop request.
                it.setEnabled(false);
                MainActivity context2 = this.activity;
                androidx.lifecycle.r_2 lifecycleRegistry2 = androidx.lifecycle.P_2.e(context2);
                m5.D_2.t(lifecycleRegistry2, null, null, new StopBroadcastTask(this.session, null, it, this.channelSlug, this.dialog, context2), 3);
                break;
            }
        }
        return unit;
    }
}
