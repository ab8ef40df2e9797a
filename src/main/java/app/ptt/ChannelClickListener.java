/*
 * Handles a click on a channel row by asking MainActivity to join that channel, unless the row was
 * built read-only or pinned.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;

import java.util.Iterator;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class ChannelClickListener implements View.OnClickListener {
    public final boolean readOnly;
    public final boolean pinned;
    public final MainActivity activity;
    public final Channel channel;

    public ChannelClickListener(boolean readOnly, boolean pinned, MainActivity mainActivity, Channel channel) {
        this.readOnly = readOnly;
        this.pinned = pinned;
        this.activity = mainActivity;
        this.channel = channel;
    }

    @Override
    public final void onClick(View view) {
        if (this.readOnly || this.pinned) {
            return;
        }
        MainActivity mainActivity = this.activity;
        // Scans the activity's channelList for the first entry with the same slug and joins that
        // instance. If none matches, the channel captured at construction is joined instead.
        Iterator it = mainActivity.channelList.iterator();
        Object obj;
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            } else {
                obj = it.next();
                if (Intrinsics.areEqual(((Channel) obj).slug, this.channel.slug)) {
                    break;
                }
            }
        }
        Channel channel = (Channel) obj;
        mainActivity.requestJoinChannel(channel == null ? this.channel : channel);
    }
}
