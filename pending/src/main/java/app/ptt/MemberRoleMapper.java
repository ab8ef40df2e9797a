package app.ptt;

import java.util.List;

/**
 * Per-occupant sort keys; an occupant present in rankings gets the neutral value in every kind.
 */
public final class MemberRoleMapper implements a5.l {
    public final int kind;
    public final SlugCache roomState;

    public MemberRoleMapper(SlugCache roomState, int i) {
        this.kind = i;
        this.roomState = roomState;
    }

    @Override
    public final Object a(Object obj) {
        switch (this.kind) {
            case 0:
                ChannelOccupant it = (ChannelOccupant) obj;
                b5.i_2.e(it, "it");
                // Kind 0: eventOrder only for unranked occupants with an active event whose label
                // fails j5.k_2.t0, else 0.
                if (!roomState.rankings.containsKey(it.id) && it.eventActive && !j5.k_2.t0(it.eventLabel)) {
                    return Long.valueOf(it.eventOrder);
                }
                return 0L;
            case 1:
                ChannelOccupant it2 = (ChannelOccupant) obj;
                b5.i_2.e(it2, "it");
                if (!roomState.rankings.containsKey(it2.id)) {
                    List listI = it2.roles;
                    // Admin is checked first, so an admin who is also a moderator sorts 3. Order:
                    // channel_moderator 0, permanent_operator 1, temporary_operator 2, everyone
                    // else 3.
                    if (listI.contains("admin")) {
                        return 3;
                    }
                    if (listI.contains("channel_moderator")) {
                        return 0;
                    }
                    if (listI.contains("permanent_operator")) {
                        return 1;
                    }
                    return listI.contains("temporary_operator") ? 2 : 3;
                }
                return 3;
            case 2:
                ChannelOccupant it3 = (ChannelOccupant) obj;
                b5.i_2.e(it3, "it");
                return roomState.rankings.containsKey(it3.id) ? 1 : 0;
            case 3:
                ChannelOccupant it4 = (ChannelOccupant) obj;
                b5.i_2.e(it4, "it");
                // Unranked hosts sort 0, everyone else 1.
                return !roomState.rankings.containsKey(it4.id) && it4.roles.contains("host") ? 0 : 1;
            default:
                ChannelOccupant it5 = (ChannelOccupant) obj;
                b5.i_2.e(it5, "it");
                if (!roomState.rankings.containsKey(it5.id) && it5.eventActive) {
                    return Integer.valueOf(it5.eventRank);
                }
                // Ranked or non-event occupants get Integer.MAX_VALUE so they sort last in
                // ascending order.
                return Integer.MAX_VALUE;
        }
    }
}
