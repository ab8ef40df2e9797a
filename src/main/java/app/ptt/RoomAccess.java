/*
 * Immutable value holder for the settings of one room connection, with equality, hashing and text
 * built from all sixteen fields in declaration order. Two instances are equal only when every
 * field matches, so a change to any one flag, number or string makes them differ.
 */
package app.ptt;

import java.util.Objects;

public final class RoomAccess {

    public final String url;

    public final String token;

    public final boolean canPublish;

    public final boolean canSubscribe;

    public final String transportMode;

    public final String livekitRoom;

    public final int privateGeneration;

    public final int audioBitrateKbps;

    public final String roomType;

    public final int audioRecordMaxSeconds;

    public final boolean noInterrupt;

    public final boolean audioStereo;

    public final boolean audioDtx;

    public final boolean isLandingRoom;

    public final boolean autoBroadcast;

    public final boolean audioRed;

    /**
     * Arguments are positional and several share a type, such as the six booleans at the end, so
     * swapping two of them still compiles but stores the wrong flags.
     */
    public RoomAccess(String url, String token, boolean canPublish, boolean canSubscribe, String transportMode, String livekitRoom, int privateGeneration, int audioBitrateKbps, String roomType, int audioRecordMaxSeconds, boolean noInterrupt, boolean audioStereo, boolean audioDtx, boolean isLandingRoom, boolean autoBroadcast, boolean audioRed) {
        this.url = url;
        this.token = token;
        this.canPublish = canPublish;
        this.canSubscribe = canSubscribe;
        this.transportMode = transportMode;
        this.livekitRoom = livekitRoom;
        this.privateGeneration = privateGeneration;
        this.audioBitrateKbps = audioBitrateKbps;
        this.roomType = roomType;
        this.audioRecordMaxSeconds = audioRecordMaxSeconds;
        this.noInterrupt = noInterrupt;
        this.audioStereo = audioStereo;
        this.audioDtx = audioDtx;
        this.isLandingRoom = isLandingRoom;
        this.autoBroadcast = autoBroadcast;
        this.audioRed = audioRed;
    }

    @Override
    public final boolean equals(Object other) {
        // An identity check skips the sixteen field comparisons.
        if (this == other) {
            return true;
        }
        if (!(other instanceof RoomAccess)) {
            return false;
        }
        RoomAccess roomAccess = (RoomAccess) other;
        // Strings are compared with Objects.equals, which accepts null, and primitives with ==.
        return Objects.equals(this.url, roomAccess.url) && Objects.equals(this.token, roomAccess.token) && this.canPublish == roomAccess.canPublish && this.canSubscribe == roomAccess.canSubscribe && Objects.equals(this.transportMode, roomAccess.transportMode) && Objects.equals(this.livekitRoom, roomAccess.livekitRoom) && this.privateGeneration == roomAccess.privateGeneration && this.audioBitrateKbps == roomAccess.audioBitrateKbps && Objects.equals(this.roomType, roomAccess.roomType) && this.audioRecordMaxSeconds == roomAccess.audioRecordMaxSeconds && this.noInterrupt == roomAccess.noInterrupt && this.audioStereo == roomAccess.audioStereo && this.audioDtx == roomAccess.audioDtx && this.isLandingRoom == roomAccess.isLandingRoom && this.autoBroadcast == roomAccess.autoBroadcast && this.audioRed == roomAccess.audioRed;
    }

    @Override
    public final int hashCode() {
        // Folds each field into a running total as total * 31 + fieldHash, with booleans hashed as
        // 1231 for true and 1237 for false, as Boolean.hashCode does. hashCode is called directly
        // on the five string fields, so hashing needs them non-null.
        return (((((((((((((((((((((((((((((this.url.hashCode() * 31) + this.token.hashCode()) * 31) + (this.canPublish ? 1231 : 1237)) * 31) + (this.canSubscribe ? 1231 : 1237)) * 31) + this.transportMode.hashCode()) * 31) + this.livekitRoom.hashCode()) * 31) + this.privateGeneration) * 31) + this.audioBitrateKbps) * 31) + this.roomType.hashCode()) * 31) + this.audioRecordMaxSeconds) * 31) + (this.noInterrupt ? 1231 : 1237)) * 31) + (this.audioStereo ? 1231 : 1237)) * 31) + (this.audioDtx ? 1231 : 1237)) * 31) + (this.isLandingRoom ? 1231 : 1237)) * 31) + (this.autoBroadcast ? 1231 : 1237)) * 31) + (this.audioRed ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // Prints every field by name, in declaration order.
        return "RoomAccess(url=" + this.url + ", token=" + this.token + ", canPublish=" + this.canPublish + ", canSubscribe=" + this.canSubscribe + ", transportMode=" + this.transportMode + ", livekitRoom=" + this.livekitRoom + ", privateGeneration=" + this.privateGeneration + ", audioBitrateKbps=" + this.audioBitrateKbps + ", roomType=" + this.roomType + ", audioRecordMaxSeconds=" + this.audioRecordMaxSeconds + ", noInterrupt=" + this.noInterrupt + ", audioStereo=" + this.audioStereo + ", audioDtx=" + this.audioDtx + ", isLandingRoom=" + this.isLandingRoom + ", autoBroadcast=" + this.autoBroadcast + ", audioRed=" + this.audioRed + ")";
    }
}
