/*
 * Snapshot of four connection flags with a readiness rule, field-wise equality and a hash.
 */
package app.ptt;

public final class PreparedConnectionState {
    public final boolean connected;
    public final boolean microphonePublished;
    public final boolean publicationMatchesTrack;
    public final boolean publishAllowed;

    /**
     * The argument order differs from the field order: publishAllowed is the second argument.
     */
    public PreparedConnectionState(boolean connected, boolean publishAllowed, boolean microphonePublished, boolean publicationMatchesTrack) {
        this.connected = connected;
        this.publishAllowed = publishAllowed;
        this.microphonePublished = microphonePublished;
        this.publicationMatchesTrack = publicationMatchesTrack;
    }

    /**
     * A connection is always required. When publishing is allowed, the microphone must also be
     * published and the publication must match the track. For example, connected, allowed,
     * published but not matching gives false, while connected and not allowed gives true whatever
     * the microphone flags are.
     */
    public final boolean isReady() {
        return this.connected && (!this.publishAllowed || (this.microphonePublished && this.publicationMatchesTrack));
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PreparedConnectionState)) {
            return false;
        }
        PreparedConnectionState connectionFreshness = (PreparedConnectionState) obj;
        if (this.connected != connectionFreshness.connected) {
            return false;
        }
        if (this.publishAllowed != connectionFreshness.publishAllowed) {
            return false;
        }
        if (this.microphonePublished != connectionFreshness.microphonePublished) {
            return false;
        }
        return this.publicationMatchesTrack == connectionFreshness.publicationMatchesTrack;
    }

    public final int hashCode() {
        // Each flag maps to 1231 or 1237 and is folded with 31 in constructor order: connected,
        // publishAllowed, microphonePublished, publicationMatchesTrack.
        return (((((this.connected ? 1231 : 1237) * 31) + (this.publishAllowed ? 1231 : 1237)) * 31) + (this.microphonePublished ? 1231 : 1237)) * 31 + (this.publicationMatchesTrack ? 1231 : 1237);
    }

    public final String toString() {
        return "PreparedConnectionState(connected=" + this.connected + ", publishAllowed=" + this.publishAllowed + ", microphonePublished=" + this.microphonePublished + ", publicationMatchesTrack=" + this.publicationMatchesTrack + ")";
    }
}
