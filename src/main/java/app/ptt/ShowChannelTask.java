/*
 * Refreshes a channel card with current data by looking the channel up again in the activity's
 * channel list. The entry it finds, along with the card's captured views, mutable references,
 * image cache and dialog, goes to MainActivity.updateChannelCard. The captured Channel supplies
 * only its slug, so list changes made after the task was built are reflected.
 */
package app.ptt;

import ptt.Channel;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// Updates a channel card with the current list entry that has the same slug, if it still exists
public final class ShowChannelTask implements Function0 {
    public final Channel $channel;
    public final AlertDialog $callback;
    public final ImageView $channelIcon;
    public final LinearLayout $channelIconContainer;
    public final LinkedHashMap $channelImageCache;
    public final Ref.ObjectRef $channelInfoLeft;
    public final Ref.ObjectRef $channelInfoLeftParams;
    public final Ref.ObjectRef $channelNameView;
    public final MainActivity $this;

    public ShowChannelTask(Channel channel, ImageView imageView, LinearLayout linearLayout, Ref.ObjectRef objectRef, Ref.ObjectRef objectRef2, Ref.ObjectRef objectRef3, LinkedHashMap linkedHashMap, AlertDialog dialog, MainActivity mainActivity) {
        this.$channel = channel;
        this.$channelIcon = imageView;
        this.$channelIconContainer = linearLayout;
        this.$channelInfoLeft = objectRef;
        this.$channelInfoLeftParams = objectRef2;
        this.$channelNameView = objectRef3;
        this.$channelImageCache = linkedHashMap;
        this.$callback = dialog;
        this.$this = mainActivity;
    }

    @Override
    public final Object invoke() {
        Object obj;
        // Linear search that stops at the first match; areEqual also treats two null slugs as a
        // match.
        Iterator it = this.$this.channelList.iterator();
        while (true) {
            if (!it.hasNext()) {
                obj = null;
                break;
            }
            obj = it.next();
            Channel it2 = (Channel) obj;
            if (Intrinsics.areEqual(it2.slug, this.$channel.slug)) {
                break;
            }
        }
        Channel latest = (Channel) obj;
        // A channel no longer in the list leaves the card unchanged.
        if (latest != null) {
            MainActivity.updateChannelCard(latest, this.$channelIcon, this.$channelIconContainer, this.$channelInfoLeft, this.$channelInfoLeftParams, this.$channelNameView, this.$channelImageCache, this.$callback, this.$this);
        }
        return Unit.INSTANCE;
    }
}
