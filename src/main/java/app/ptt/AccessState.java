/*
 * Immutable value describing the PTT access situation: a non-null connection string plus four
 * flags, with value equality and a hash built from those same five fields. toString and hashCode
 * both include a preview flag that is fixed at false and is not a field, so two instances can
 * differ only through the stored values.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class AccessState {
    public final String connection;
    public final boolean audioServiceBound;
    public final boolean allowed;
    public final boolean roomKnown;
    public final boolean channelMessagesVisible;

    public AccessState(String connection, boolean audioServiceBound, boolean allowed, boolean roomKnown, boolean channelMessagesVisible) {
        // Rejects a null connection up front, which lets equals and hashCode use it without null
        // checks.
        Intrinsics.checkNotNullParameter(connection, "connection");
        this.connection = connection;
        this.audioServiceBound = audioServiceBound;
        this.allowed = allowed;
        this.roomKnown = roomKnown;
        this.channelMessagesVisible = channelMessagesVisible;
    }

    @Override
    public String toString() {
        return "Access(preview=false, connection=" + this.connection + ", audioServiceBound=" + this.audioServiceBound + ", allowed=" + this.allowed + ", roomKnown=" + this.roomKnown + ", channelMessagesVisible=" + this.channelMessagesVisible + ")";
    }

    /**
     * Each flag adds 1231 for true or 1237 for false, after every earlier term has been multiplied
     * by 31; for example, channelMessagesVisible = true adds 1231 to n.
     */
    @Override
    public int hashCode() {
        // 38347 is the hash of the fixed preview flag (false -> 1237) times 31.
        int n = (((HashUtils.combine(this.connection, 38347, 31) + (this.audioServiceBound ? 1231 : 1237)) * 31 + (this.allowed ? 1231 : 1237)) * 31 + (this.roomKnown ? 1231 : 1237)) * 31;
        int n2;
        if (this.channelMessagesVisible) {
            n2 = 1231;
        } else {
            n2 = 1237;
        }
        return n + n2;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AccessState)) {
            return false;
        } else {
            AccessState that = (AccessState) other;

            return this.connection.equals(that.connection) && this.audioServiceBound == that.audioServiceBound && this.allowed == that.allowed && this.roomKnown == that.roomKnown &&
                this.channelMessagesVisible == that.channelMessagesVisible;
        }
    }
}
