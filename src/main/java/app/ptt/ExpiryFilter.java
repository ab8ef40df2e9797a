/*
 * Sort-key and filter callbacks over ChannelOccupant values, used as Function1 objects; the two
 * constructors fix kind at 0 or 1 and store either a SlugCache or a set of ids in cache.
 */
package app.ptt;

import java.util.LinkedHashMap;
import java.util.Set;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

// Per-occupant callbacks. Kind 0 yields an occupant's sort key: its pending rank, else its
// stored order (server order when the flag is set), else Long.MAX_VALUE. Kind 1 yields 0 for a
// transmitting occupant missing from the set while the flag is set, otherwise 1.
public final class ExpiryFilter implements Function1 {
    public final int kind;
    /**
     * A SlugCache for kind 0 and a Set of occupant ids for kind 1; invoke casts it according to
     * kind.
     */
    public final Object cache;
    /**
     * Kind 0: choose serverOrder over order; kind 1: turn on the transmitting check.
     */
    public final boolean preferLocal;

    public ExpiryFilter(final boolean preferLocal, final Set cache) {
        this.kind = 1;
        this.preferLocal = preferLocal;
        this.cache = cache;
    }

    public ExpiryFilter(final SlugCache cache, final boolean preferLocal) {
        this.kind = 0;
        this.cache = cache;
        this.preferLocal = preferLocal;
    }

    @Override
    public final Object invoke(final Object o) {
        final int kind = this.kind;
        final ChannelOccupant channelOccupant = (ChannelOccupant) o;
        switch (kind) {
            default: {
                Intrinsics.checkNotNullParameter(channelOccupant, "it");
                // A pending rank always wins, whatever preferLocal is; for example, a rank with
                // sequence 7 yields 7 even if the record's order is 2.
                final Arrival pendingRank = (Arrival) ((SlugCache) this.cache).rankings.get(channelOccupant.id);
                long value2;
                if (pendingRank != null) {
                    value2 = pendingRank.sequence;
                }
                else {
                    final LinkedHashMap entries = ((SlugCache) this.cache).entries;
                    final boolean preferLocal = this.preferLocal;
                    Long value3 = null;
                    final RoomMember record = (RoomMember) entries.get(channelOccupant.id);
                    if (preferLocal) {
                        if (record != null) {
                            final long serverOrder = record.serverOrder;
                            // Only a positive serverOrder counts; a record with serverOrder 0
                            // falls through to Long.MAX_VALUE instead of using its order.
                            if (serverOrder > 0L) {
                                value3 = serverOrder;
                            }
                        }
                    }
                    else if (record != null) {
                        value3 = record.order;
                    }
                    if (value3 != null) {
                        return value3;
                    }
                    // Occupants with no usable key get the largest long, so an ascending sort
                    // places them after every occupant that has a key.
                    value2 = Long.MAX_VALUE;
                }
                return value2;
            }
            case 1: {
                Intrinsics.checkNotNullParameter(channelOccupant, "it");
                int n2 = 1;
                if (this.preferLocal && channelOccupant.isTransmitting() && !((Set) this.cache).contains(channelOccupant.id)) {
                    // 0 marks a transmitting occupant whose id is absent from the set; every other
                    // case, including a cleared flag, yields 1.
                    n2 = 0;
                }
                return n2;
            }
        }
    }
}
