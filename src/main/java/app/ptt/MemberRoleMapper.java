/*
 * Produces per-occupant sort keys, with the kind chosen at construction. Every kind first checks
 * roomState.rankings: an occupant with an entry there gets a fixed neutral key, so only unranked
 * occupants are ordered by event state, roles or host status.
 */
package app.ptt;

import java.util.List;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class MemberRoleMapper implements Function1 {
    public final int kind;
    public final SlugCache roomState;

    public MemberRoleMapper(SlugCache roomState, int i) {
        this.kind = i;
        this.roomState = roomState;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                ChannelOccupant it = (ChannelOccupant) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                // Kind 0: eventOrder only for unranked occupants with an active event whose label
                // fails StringsKt.isBlank, else 0.
                if (!roomState.rankings.containsKey(it.id) && it.eventActive && !StringsKt.isBlank(it.eventLabel)) {
                    return Long.valueOf(it.eventOrder);
                }
                return 0L;
            // Kind 1 ranks roles as channel_moderator 0, permanent_operator 1, temporary_operator
            // 2, and admin or none 3. admin is tested first, so roles [admin, channel_moderator]
            // give 3, not 0.
            case 1:
                ChannelOccupant it2 = (ChannelOccupant) obj;
                Intrinsics.checkNotNullParameter(it2, "it");
                if (!roomState.rankings.containsKey(it2.id)) {
                    List listI = it2.roles;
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
            // Kind 2 gives unranked occupants 0 and ranked ones 1, so an ascending sort puts
            // unranked occupants first.
            case 2:
                ChannelOccupant it3 = (ChannelOccupant) obj;
                Intrinsics.checkNotNullParameter(it3, "it");
                return roomState.rankings.containsKey(it3.id) ? 1 : 0;
            // Kind 3 gives 0 only to unranked hosts; everyone else gets 1.
            case 3:
                ChannelOccupant it4 = (ChannelOccupant) obj;
                Intrinsics.checkNotNullParameter(it4, "it");
                return !roomState.rankings.containsKey(it4.id) && it4.roles.contains("host") ? 0 : 1;
            // Occupants without an active event, or with a rankings entry, get Integer.MAX_VALUE,
            // so an ascending sort places them after every eventRank.
            default:
                ChannelOccupant it5 = (ChannelOccupant) obj;
                Intrinsics.checkNotNullParameter(it5, "it");
                if (!roomState.rankings.containsKey(it5.id) && it5.eventActive) {
                    return Integer.valueOf(it5.eventRank);
                }
                return Integer.MAX_VALUE;
        }
    }
}
