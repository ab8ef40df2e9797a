/*
 * Callback that reloads one ChannelOccupant and redraws its user card. With useSelected set, the
 * occupant comes from activity.resolvePeer. Otherwise it is the current user when the ids match,
 * or else the first occupant with the same id found by flattening all channels in channelList.
 * When an occupant is found, the thumbnail, container, both object refs, map, dialog and flag
 * captured at construction go to MainActivity.renderUserCard.
 */
package app.ptt;

import android.widget.ImageView;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import java.util.Iterator;
import kotlin.sequences.Sequence;
import kotlin.sequences.SequencesKt;

public final class MediaRefreshAction implements Function0 {
    public final boolean useSelected;
    public final MainActivity activity;
    public final ChannelOccupant entry;
    public final Ref.ObjectRef slot;
    public final LinearLayout container;
    public final ImageView thumbnail;
    public final LinkedHashMap map;
    public final Ref.ObjectRef slot2;
    public final AlertDialog item;

    public MediaRefreshAction(ChannelOccupant entry, ImageView thumbnail, LinearLayout container, Ref.ObjectRef slot, Ref.ObjectRef slot2, LinkedHashMap map, AlertDialog item, MainActivity activity, boolean useSelected) {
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
    public final Object invoke() {
        int i = MainActivity.dVersion;
        ChannelOccupant peer;
        boolean useSelected = this.useSelected;
        MainActivity activity = this.activity;
        ChannelOccupant entry = this.entry;
        if (useSelected) {
            peer = activity.resolvePeer(entry);
        } else {
            String id = entry.id;
            ChannelOccupant currentUser = activity.currentUser;
            Object found = null;
            // Checking the current user's id first skips the search. With no current user the id
            // is compared with null: an entry with a null id then takes currentUser, which is
            // null, so nothing is rendered.
            if (!Intrinsics.areEqual(id, currentUser != null ? currentUser.id : null)) {
                // Search the channel list for the occupant with the same id.
                Sequence sequence = CollectionsKt.asSequence(activity.channelList);
                // flatMapIterable lazily chains the iterables that MappingFunction(10) yields for
                // each channel; the items are read as ChannelOccupant below.
                MappingFunction mapper = new MappingFunction(10);
                Sequence flattened = SequencesKt.flatMapIterable(sequence, mapper);
                Iterator iterator = flattened.iterator();
                // Stops at the first id match. If nothing matches, found stays null and no card is
                // redrawn.
                while (iterator.hasNext()) {
                    Object next = iterator.next();
                    if (Intrinsics.areEqual(((ChannelOccupant) next).id, entry.id)) {
                        found = next;
                        break;
                    }
                }
                peer = (ChannelOccupant) found;
            } else {
                peer = activity.currentUser;
            }
        }
        if (peer != null) {
            MainActivity.renderUserCard(peer, this.thumbnail, this.container, this.slot, this.slot2, this.map, this.item, activity, useSelected);
        }
        // Function0 must return an Object, so Unit stands in for "no result".
        return Unit.INSTANCE;
    }
}
