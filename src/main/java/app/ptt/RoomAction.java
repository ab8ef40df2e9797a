/*
 * Function0 callbacks tied to one room name and occupant that call into the activity's audio route
 * and return its result.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// Audio route actions for an occupant of the named room: kind 0 resolves the occupant,
// kind 1 loads it, any other kind drops it.
public final class RoomAction implements Function0 {
    public final MainActivity activity;
    public final String name;
    public final ChannelOccupant entry;
    public final int kind;

    /**
     * Fixes kind 0, the only kind that accepts a null entry; kind 1 and the default kind read
     * entry.id.
     */
    public RoomAction(final ChannelOccupant entry, final String name, final MainActivity activity) {
        this.kind = 0;
        this.entry = entry;
        this.activity = activity;
        this.name = name;
    }

    public RoomAction(final MainActivity activity, final String name, final ChannelOccupant entry, final int kind) {
        this.kind = kind;
        this.activity = activity;
        this.name = name;
        this.entry = entry;
    }

    @Override
    public final Object invoke() {
        final String name = this.name;
        final ChannelOccupant entry = this.entry;
        final MainActivity activity = this.activity;
        switch (this.kind) {
            case 1: {
                return activity.getAudioRoute().fetchMessages(name, entry.id, null);
            }
            case 0: {
                ChannelOccupant roomState = entry;
                // Without an entry, falls back to the audio route's current user for this room
                // name.
                if (entry == null) {
                    roomState = activity.getAudioRoute().getCurrentUser(name);
                }
                return roomState;
            }
            default: {
                // Returns Unit, unlike kinds 0 and 1, which return the looked-up value.
                activity.getAudioRoute().markMessagesRead(name, entry.id);
                return Unit.INSTANCE;
            }
        }
    }
}
