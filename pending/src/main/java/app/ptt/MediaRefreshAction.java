package app.ptt;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Re-resolves the occupant before rendering, so the card uses the current data rather than the
 * captured entry.
 */
public final class MediaRefreshAction implements a5.a_2 {
    public final boolean useSelected;
    public final MainActivity activity;
    public final ChannelOccupant entry;
    public final b5.t_2 slot;
    public final LinearLayout container;
    public final ImageView thumbnail;
    public final LinkedHashMap map;
    public final b5.t_2 slot2;
    public final k.g_2 item;

    public MediaRefreshAction(ChannelOccupant entry, ImageView thumbnail, LinearLayout container, b5.t_2 slot, b5.t_2 slot2, LinkedHashMap map, k.g_2 item, MainActivity activity, boolean useSelected) {
        this.useSelected = useSelected;
        this.activity = activity;
        this.entry = entry;
        this.slot = slot;
        this.container = container;
        this.thumbnail = thumbnail;
        this.map = map;
        this.slot2 = slot2;
        this.item = item;
    }

    @Override
    public final Object b() {
        int i = MainActivity.dVersion;
        ChannelOccupant peer;
        boolean useSelected = this.useSelected;
        MainActivity activity = this.activity;
        ChannelOccupant entry = this.entry;
        // With useSelected set, the activity resolves the peer. Otherwise the own user is taken
        // directly, and anyone else is looked up by id in the channel list.
        if (useSelected) {
            peer = activity.resolvePeer(entry);
        } else {
            String id = entry.id;
            ChannelOccupant currentUser = activity.currentUser;
            Object found = null;
            if (!b5.i_2.a(id, currentUser != null ? currentUser.id : null)) {
                // Search the channel list for the occupant with the same id.
                N4.j_2 sequence = N4.k_2.x0(activity.channelList);
                MappingFunction mapper = new MappingFunction(10);
                i5.h_2 flattened = new i5.h_2(sequence, mapper, i5.p_2.w);
                i5.f_2 iterator = new i5.f_2(flattened);
                // The first occupant whose id matches wins; later duplicates are ignored.
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (b5.i_2.a(((ChannelOccupant) next).id, entry.id)) {
                        found = next;
                        break;
                    }
                }
                peer = (ChannelOccupant) found;
            } else {
                peer = activity.currentUser;
            }
        }
        // If no occupant is found, nothing is rendered and the action still completes normally.
        if (peer != null) {
            MainActivity.renderUserCard(peer, this.thumbnail, this.container, this.slot, this.slot2, this.map, this.item, activity, useSelected);
        }
        return M4.x_2.a;
    }
}
