/*
 * Keeps per-channel ordering state for a member list and returns the members sorted with it.
 * refresh() resets that state when the slug changes, and keeps pinned ids in entries until 2000 ms
 * after pinning stops. It assigns each member a sequence number, keeps it until a reorder or reset
 * applies, and records short-lived arrival rankings. Finally it stores in nextWake how many
 * milliseconds remain until the earliest pending expiry.
 */
package app.ptt;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import util.BuilderHelper;

public final class SlugCache {
    /**
     * A different slug passed to refresh() clears entries, rankings, pinned, nextSeq and deadline.
     */
    public String slug;
    /**
     * Maps member id to RoomMember: join time, verified flag, sequence number and the highest
     * server order seen.
     */
    public final LinkedHashMap entries = new LinkedHashMap();
    /**
     * Maps member id to Arrival. An until of Long.MAX_VALUE means held open (exempt ids);
     * otherwise it is the expiry time.
     */
    public final LinkedHashMap rankings = new LinkedHashMap();
    /**
     * Only grows until a reset sets it back to zero.
     */
    public long nextSeq;
    /**
     * Ids whose entries survive even while they are absent from the current member list.
     */
    public final LinkedHashSet pinned = new LinkedHashSet();
    /**
     * Long.MAX_VALUE while pinning is on; once pinning stops it becomes now + 2000, and pinned is
     * cleared at or after that time.
     */
    public long deadline;
    public boolean ready;
    /**
     * Delay in milliseconds to the next expiry, or null when nothing is pending.
     */
    public Long nextWake;

    public static List refresh(SlugCache cache, String slug, ArrayList currentMembers, boolean firstMembersArrived, Set blockedIds, long now, Set exempt, boolean fullSync, int flags) {
        // Bits in flags select the default values of the trailing arguments.
        if ((flags & 32) != 0) {
            exempt = EmptySet.INSTANCE;
        }

        if ((flags & 64) != 0) {
            fullSync = false;
        }

        // pinCurrent is true when bit 128 is clear. For example, flags = 32 uses the empty exempt
        // set, keeps fullSync as passed and pins the current members.
        boolean pinCurrent = (flags & 128) == 0;

        // Pinning that starts while ready was false also resets the state.
        boolean change = !Intrinsics.areEqual(cache.slug, slug) || pinCurrent && !cache.ready;
        LinkedHashMap entries = cache.entries;
        LinkedHashSet pinned = cache.pinned;
        LinkedHashMap rankings = cache.rankings;
        if (change) {
            cache.slug = slug;
            entries.clear();
            rankings.clear();
            cache.nextSeq = 0L;
            pinned.clear();
            cache.deadline = 0L;
        }

        cache.ready = pinCurrent;
        if (pinCurrent) {
            ArrayList memberIds = new ArrayList(CollectionsKt.collectionSizeOrDefault(currentMembers, 10));
            for (Object member : currentMembers) {
                memberIds.add(((ChannelOccupant) member).id);
            }

            ArrayList notExempt = new ArrayList();
            for (Object id : memberIds) {
                if (!exempt.contains((String) id)) {
                    notExempt.add(id);
                }
            }

            pinned.addAll(notExempt);
            cache.deadline = Long.MAX_VALUE;
        } else if (cache.deadline == Long.MAX_VALUE) {
            // With now = 10000 the deadline becomes 12000, and pinned is cleared on the first call
            // at or after 12000.
            cache.deadline = now + 2000L;
        }

        if (!pinCurrent && now >= cache.deadline) {
            pinned.clear();
        }

        ArrayList ids = new ArrayList(CollectionsKt.collectionSizeOrDefault(currentMembers, 10));
        for (Object member : currentMembers) {
            ids.add(((ChannelOccupant) member).id);
        }

        Set currentIds = CollectionsKt.toSet(ids);
        // entries keeps ids that are pinned or present; rankings keeps only present ids.
        entries.keySet().retainAll(SetsKt.plus(pinned, currentIds));
        rankings.keySet().retainAll(currentIds);
        if (fullSync) {
            CollectionsKt.removeAll(rankings.entrySet(), new BuilderHelper(11));
        }

        Function1[] orderSelectors = new Function1[]{new BuilderHelper(13), new BuilderHelper(14)};
        for (ChannelOccupant view : (List<ChannelOccupant>) CollectionsKt.sortedWith(currentMembers, ComparisonsKt.compareBy(orderSelectors))) {
            RoomMember cached = (RoomMember) entries.get(view.id);
            boolean joinVerified = view.joinedAtVerified && view.joinedAt > 0L;
            Long fromServer = view.rosterOrder > 0L && Intrinsics.areEqual(view.rosterOrderChannel, slug) ? view.rosterOrder : null;
            long serverOrder = fromServer != null ? (long) fromServer : 0L;
            String id = view.id;
            boolean clock;
            // A member is re-sequenced when its server order rises above a positive cached one.
            // With no server order on either side, it is also re-sequenced when an unpinned,
            // verified member's join time moves later.
            if (cached != null && cached.serverOrder > 0L && serverOrder > cached.serverOrder) {
                clock = true;
            } else {
                clock = serverOrder == 0L && cached != null && cached.serverOrder == 0L && !pinned.contains(id) && cached.verified && joinVerified && view.joinedAt > cached.joinedAt;
            }

            // A member counts as new only if the cache was not just reset and no entry or pin
            // exists for it.
            boolean fresh = !change && cached == null && !pinned.contains(id);
            Arrival pending = (Arrival) rankings.get(id);
            boolean reset = pending != null && pending.until == Long.MAX_VALUE && !exempt.contains(id);
            if (exempt.contains(id)) {
                Arrival arrival = (Arrival) rankings.get(id);
                if (arrival == null) {
                    long seq = cache.nextSeq++;
                    arrival = new Arrival(Long.MAX_VALUE, seq, true);
                    rankings.put(id, arrival);
                }

                arrival.until = Long.MAX_VALUE;
            } else {
                Arrival arrival = (Arrival) rankings.get(id);
                // A formerly exempt member loses its hold and expires 2000 ms later, not at once.
                if (arrival != null && arrival.until == Long.MAX_VALUE) {
                    arrival.until = now + 2000L;
                } else if (!fullSync && (fresh || clock) && arrival == null) {
                    long seq = cache.nextSeq;
                    cache.nextSeq = seq + 1L;
                    rankings.put(id, new Arrival(now + 2000L, seq, false));
                }
            }

            boolean isAdmin = exempt.contains(id);
            long seq;
            if (isAdmin) {
                seq = Long.MAX_VALUE;
            } else if (cached != null && !clock && !reset) {
                seq = cached.order;
            } else {
                seq = cache.nextSeq;
                cache.nextSeq = seq + 1L;
            }

            RoomMember stable;
            // A verified cached join time is never replaced by an unverified one. Two verified
            // times keep the later one, and the server order keeps the maximum.
            if (cached != null && (!joinVerified || cached.verified)) {
                if (cached.verified && joinVerified) {
                    stable = new RoomMember(Math.max(cached.joinedAt, view.joinedAt), true, seq, Math.max(serverOrder, cached.serverOrder));
                } else {
                    stable = new RoomMember(cached.joinedAt, cached.verified, seq, Math.max(serverOrder, cached.serverOrder));
                }
            } else {
                stable = new RoomMember(view.joinedAt, joinVerified, seq, Math.max(serverOrder, cached != null ? cached.serverOrder : 0L));
            }

            entries.put(id, stable);
        }

        CollectionsKt.removeAll(rankings.entrySet(), new MapEntryFilter(now, 2));
        ArrayList until = new ArrayList(CollectionsKt.collectionSizeOrDefault(rankings.values(), 10));
        for (Object arrival : rankings.values()) {
            until.add(Long.valueOf(((Arrival) arrival).until));
        }

        long deadline = cache.deadline;
        // The pin deadline counts only while pinned ids remain and the deadline is finite and
        // still in the future.
        Long pending = pinned.isEmpty() || deadline == Long.MAX_VALUE || deadline <= now ? null : deadline;
        ArrayList candidates = (ArrayList) CollectionsKt.plus(until, pending != null ? CollectionsKt.listOf(pending) : EmptyList.INSTANCE);
        ArrayList upcoming = new ArrayList();
        for (Object candidate : candidates) {
            long at = ((Number) candidate).longValue();
            if (at != Long.MAX_VALUE && at > now) {
                upcoming.add(candidate);
            }
        }

        // Shortest wait until the next expiry, at least one millisecond.
        Long min = null;
        for (Object at : upcoming) {
            long delay = ((Number) at).longValue() - now;
            if (delay < 1L) {
                delay = 1L;
            }
            if (min == null || min.compareTo(delay) > 0) {
                min = delay;
            }
        }

        cache.nextWake = min;
        boolean hasServerOrder = false;
        for (Object member : entries.values()) {
            if (((RoomMember) member).serverOrder > 0L) {
                hasServerOrder = true;
                break;
            }
        }

        // The keys are compared in this order, each one breaking ties left by the one before it.
        Function1[] filters = new Function1[]{new ExpiryFilter(firstMembersArrived, blockedIds), new MemberRoleMapper(cache, 2), new MemberRoleMapper(cache, 3), new MemberRoleMapper(cache, 4), new MemberRoleMapper(cache, 0), new MemberRoleMapper(cache, 1), new ExpiryFilter(cache, hasServerOrder), new BuilderHelper(12)};
        return CollectionsKt.sortedWith(currentMembers, ComparisonsKt.compareBy(filters));
    }
}
