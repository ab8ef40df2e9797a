/*
 * Immutable snapshot of a push-to-talk room's connection, participants, transmit, audio, ping,
 * error and recording state. A starting state comes from the two-argument constructor, and later
 * states are made by copy, which rebuilds a new instance from a bitmask of kept fields. equals and
 * hashCode both cover all fourteen fields, so snapshots with the same values compare equal.
 */
package app.ptt;

import java.util.List;

import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

public final class RoomState {
    public final String audioFormat;
    public final float audioLeft;
    public final float audioRight;
    public final String connection;
    public final String error;
    public final List participants;
    /**
     * Starts at -1 in the two-argument constructor.
     */
    public final int pingMs;
    public final boolean recordPlayback;
    public final int recordRemainingSeconds;
    public final long recordDurationMs;
    public final long recordElapsedMs;
    public final boolean transmitting;
    public final String traffic;
    public final boolean voiceHandover;

    /**
     * A set mask bit keeps the current field and a clear bit takes the argument: 0x1 is
     * connection, 0x8 audioFormat, 0x10 traffic, 0x20 pingMs, 0x80 and 0x100 the levels, and 0x800
     * and 0x1000 the record times. For example, mask 0x1FDF keeps everything except pingMs, which
     * is taken from i.
     */
    public static RoomState copy$default(RoomState roomState, String str, String str2, String str3, int i, float f, float f2, long j, long j2, int i2) {
        String str5 = (i2 & 1) != 0 ? roomState.connection : str;
        // participants, error, recordRemainingSeconds, recordPlayback and voiceHandover are copied
        // unchanged whatever the mask is.
        List list2 = roomState.participants;
        // There is no argument for transmitting: a clear 0x4 bit sets it to false and a set bit
        // keeps it.
        boolean z5 = (i2 & 4) != 0 ? roomState.transmitting : false;
        String str6 = (i2 & 8) != 0 ? roomState.audioFormat : str2;
        String str7 = (i2 & 0x10) != 0 ? roomState.traffic : str3;
        int i3 = (i2 & 0x20) != 0 ? roomState.pingMs : i;
        String str8 = roomState.error;
        float f3 = (i2 & 0x80) != 0 ? roomState.audioLeft : f;
        float f4 = (i2 & 0x100) != 0 ? roomState.audioRight : f2;
        int i4 = roomState.recordRemainingSeconds;
        boolean z7 = roomState.recordPlayback;
        long j3 = (i2 & 0x800) != 0 ? roomState.recordElapsedMs : j;
        long j4 = (i2 & 0x1000) != 0 ? roomState.recordDurationMs : j2;
        boolean z8 = roomState.voiceHandover;
        roomState.getClass();
        // After masking, connection, audioFormat and traffic must be non-null, or the check
        // throws.
        Intrinsics.checkNotNullParameter(str5, "connection");
        Intrinsics.checkNotNullParameter(list2, "participants");
        Intrinsics.checkNotNullParameter(str6, "audioFormat");
        Intrinsics.checkNotNullParameter(str7, "traffic");
        return new RoomState(str5, list2, z5, str6, str7, i3, str8, f3, f4, i4, z7, j3, j4, z8);
    }

    public final String getConnection() {
        return this.connection;
    }

    public final String getError() {
        return this.error;
    }

    public final boolean getTransmitting() {
        return this.transmitting;
    }

    @Override
    public final int hashCode() {
        int iHashCode = (this.connection.hashCode() * 31) + this.participants.hashCode();
        int i = 1237;
        // traffic and audioFormat are folded in through HashUtils.combine, and the other fields
        // use the usual 31 multiplier.
        int iE = HashUtils.combine(this.traffic, HashUtils.combine(this.audioFormat, ((iHashCode * 31) + (this.transmitting ? 1231 : 1237)) * 31, 31), 31);
        String str = this.error;
        // Floats go through floatToIntBits and longs fold their high half into the low half as
        // Long.hashCode does, which matches the Float.compare and == checks in equals.
        int iHashCode2 = (((((((((((((((iE + this.pingMs) * 31) + (str == null ? 0 : str.hashCode())) * 31) + Float.floatToIntBits(this.audioLeft)) * 31) + Float.floatToIntBits(this.audioRight)) * 31) + this.recordRemainingSeconds) * 31) + (this.recordPlayback ? 1231 : 1237)) * 31) + ((int) (this.recordElapsedMs ^ (this.recordElapsedMs >>> 32)))) * 31) + ((int) (this.recordDurationMs ^ (this.recordDurationMs >>> 32)))) * 31;
        if (this.voiceHandover) {
            i = 1231;
        }
        return iHashCode2 + i;
    }

    @Override
    public final String toString() {
        // Prints every field in constructor order.
        return "PttState(connection=" + this.connection + ", participants=" + this.participants + ", transmitting=" + this.transmitting + ", audioFormat=" + this.audioFormat + ", traffic=" + this.traffic + ", pingMs=" + this.pingMs + ", error=" + this.error + ", audioLeft=" + this.audioLeft + ", audioRight=" + this.audioRight + ", recordRemainingSeconds=" + this.recordRemainingSeconds + ", recordPlayback=" + this.recordPlayback + ", recordElapsedMs=" + this.recordElapsedMs + ", recordDurationMs=" + this.recordDurationMs + ", voiceHandover=" + this.voiceHandover + ")";
    }

    public RoomState(String str, int i) {
        // Bit 0x1 of i replaces str with "DISCONNECTED"; otherwise str is used and must be
        // non-null. The other fields take fixed starting values: no participants, not
        // transmitting, pingMs -1, no error, and zero levels and times. For example,
        // RoomState(null, 1) has connection "DISCONNECTED".
        this((i & 1) != 0 ? "DISCONNECTED" : str, EmptyList.INSTANCE, false, "TX: menunggu capture", "TX 0.0 kbps \u00b7 0 B\nRX 0.0 kbps \u00b7 0 B", -1, null, 0.0f, 0.0f, 0, false, 0L, 0L, false);
    }

    public RoomState(String str, List list, boolean z, String str2, String str3, int i, String str4, float f, float f2, int i2, boolean z3, long j, long j2, boolean z4) {
        // connection, participants, audioFormat and traffic must be non-null; error alone may be
        // null.
        Intrinsics.checkNotNullParameter(str, "connection");
        Intrinsics.checkNotNullParameter(list, "participants");
        Intrinsics.checkNotNullParameter(str2, "audioFormat");
        Intrinsics.checkNotNullParameter(str3, "traffic");
        this.connection = str;
        this.participants = list;
        this.transmitting = z;
        this.audioFormat = str2;
        this.traffic = str3;
        this.pingMs = i;
        this.error = str4;
        this.audioLeft = f;
        this.audioRight = f2;
        this.recordRemainingSeconds = i2;
        this.recordPlayback = z3;
        this.recordElapsedMs = j;
        this.recordDurationMs = j2;
        this.voiceHandover = z4;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoomState)) {
            return false;
        }
        RoomState roomState = (RoomState) other;
        // Float.compare treats NaN as equal to NaN and 0.0 as different from -0.0, in line with
        // the bit-based hash.
        if (!Intrinsics.areEqual(this.connection, roomState.connection) || !Intrinsics.areEqual(this.participants, roomState.participants) || this.transmitting != roomState.transmitting || !Intrinsics.areEqual(this.audioFormat, roomState.audioFormat) || !Intrinsics.areEqual(this.traffic, roomState.traffic) || this.pingMs != roomState.pingMs || !Intrinsics.areEqual(this.error, roomState.error) || Float.compare(this.audioLeft, roomState.audioLeft) != 0 || Float.compare(this.audioRight, roomState.audioRight) != 0 || this.recordRemainingSeconds != roomState.recordRemainingSeconds || this.recordPlayback != roomState.recordPlayback || this.recordElapsedMs != roomState.recordElapsedMs || this.recordDurationMs != roomState.recordDurationMs || this.voiceHandover != roomState.voiceHandover) {
            return false;
        }
        return true;
    }

    /** The name under which the other files call copy$default. */
    public static RoomState copy(RoomState roomState, String str, String str2, String str3, int i, float f, float f2, long j, long j2, int i2) {
        return copy$default(roomState, str, str2, str3, i, f, f2, j, j2, i2);
    }
}
