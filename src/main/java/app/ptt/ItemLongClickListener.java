/*
 * On a long press, finds the entry in the activity's channelList whose slug equals the captured
 * channel's slug, falling back to the captured channel when none matches. It then opens the manage
 * sheet for that channel.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;

import java.util.Iterator;

import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ItemLongClickListener implements View.OnLongClickListener {
    public final MainActivity activity;
    public final Channel item;

    public ItemLongClickListener(MainActivity mainActivity, Channel channel) {
        this.activity = mainActivity;
        this.item = channel;
    }

    @Override
    public final boolean onLongClick(View view) {
        MainActivity mainActivity = this.activity;
        Channel target = this.item;
        Iterator<?> iterator = mainActivity.channelList.iterator();
        Object next = null;
        while (true) {
            if (!iterator.hasNext()) {
                break;
            }
            Object candidate = iterator.next();
            if (Intrinsics.areEqual(((Channel) candidate).slug, target.slug)) {
                next = candidate;
                break;
            }
        }
        Channel match = (Channel) next;
        // The first entry with a matching slug wins, so the sheet gets the list's own object
        // rather than the captured one whenever one exists.
        if (match == null) {
            match = target;
        }
        mainActivity.showChannelManageSheet(match);
        // Returning true marks the long click as handled.
        return true;
    }
}
