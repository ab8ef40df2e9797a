/*
 * Composite key of a channel occupant and a channel name that compares, hashes and prints by both
 * parts. Equality is null-safe for both fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class WatchKey {

    public final String channel;

    public final ChannelOccupant user;

    public WatchKey(ChannelOccupant user, String channel) {
        this.user = user;
        this.channel = channel;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof WatchKey)) {
            return false;
        }
        WatchKey watchKey = (WatchKey) obj;
        return Intrinsics.areEqual(this.user, watchKey.user) && Intrinsics.areEqual(this.channel, watchKey.channel);
    }

    @Override
    public final int hashCode() {
        // A null channel hashes as 0, but user is dereferenced without a check, so hashing needs a
        // non-null user. For example, with user hash u and a null channel the result is u*31.
        return (this.channel == null ? 0 : this.channel.hashCode()) + (this.user.hashCode() * 31);
    }

    @Override
    public final String toString() {
        return "Watched(user=" + this.user + ", channel=" + this.channel + ")";
    }
}
