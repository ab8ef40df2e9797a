/*
 * Immutable value record for one streaming session: the API client, auth token, slug, a generation
 * counter, and the transmitting and monitor flags. equals and hashCode cover all six fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class StreamSession {
    public final ApiClient api;
    public final long generation;
    public final boolean monitor;
    public final String slug;
    public final String token;
    public final boolean transmitting;

    public StreamSession(ApiClient api, String token, String slug, long generation, boolean transmitting, boolean monitor) {
        // Only api is checked here, so token and slug may be null, which equals handles through
        // areEqual.
        Intrinsics.checkNotNullParameter(api, "api");
        this.api = api;
        this.token = token;
        this.slug = slug;
        this.generation = generation;
        this.transmitting = transmitting;
        this.monitor = monitor;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof StreamSession)) {
            return false;
        }
        StreamSession streamSession = (StreamSession) other;
        return Intrinsics.areEqual(this.api, streamSession.api) && Intrinsics.areEqual(this.token, streamSession.token) && Intrinsics.areEqual(this.slug, streamSession.slug) && this.generation == streamSession.generation && this.transmitting == streamSession.transmitting && this.monitor == streamSession.monitor;
    }

    public final int hashCode() {
        int hash = this.api.hashCode() * 31;
        String token = this.token;
        long generation = this.generation;
        // generation is folded to an int by XOR of its high and low 32 bits, so (1L << 32) | 5
        // gives 1 ^ 5 = 4. Each boolean contributes 1231 when true and 1237 when false, as
        // Boolean.hashCode does.
        return (this.monitor ? 1231 : 1237) + ((((HashUtils.combine(this.slug, HashUtils.combine(token, hash, 31), 31) + ((int) (generation ^ (generation >>> 32)))) * 31) + (this.transmitting ? 1231 : 1237)) * 31);
    }

    public final String toString() {
        return "PresenceUpdate(api=" + this.api + ", token=" + this.token + ", slug=" + this.slug + ", generation=" + this.generation + ", transmitting=" + this.transmitting + ", monitor=" + this.monitor + ")";
    }
}
