/*
 * Immutable value holder for a list of rooms plus two flags and two optional strings. Its equals,
 * hashCode and toString follow the Kotlin data-class style and cover all five fields.
 */
package app.ptt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class ChannelDirectory {
    public final boolean connectionDisplaced;
    public final boolean gradeExchangeEnabled;
    public final String livekitUrl;
    /**
     * Compared with equals and hashed directly, so it must not be null.
     */
    public final ArrayList rooms;
    public final String redirectSlug;

    public ChannelDirectory(ArrayList arrayList, boolean z, String str, String str2, boolean z2) {
        this.rooms = arrayList;
        this.connectionDisplaced = z;
        this.redirectSlug = str;
        this.livekitUrl = str2;
        this.gradeExchangeEnabled = z2;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChannelDirectory)) {
            return false;
        }
        ChannelDirectory that = (ChannelDirectory) other;
        // redirectSlug and livekitUrl may be null, and areEqual treats two nulls as equal.
        return this.rooms.equals(that.rooms) && this.connectionDisplaced == that.connectionDisplaced && Intrinsics.areEqual(this.redirectSlug, that.redirectSlug) && Intrinsics.areEqual(this.livekitUrl, that.livekitUrl) && this.gradeExchangeEnabled == that.gradeExchangeEnabled;
    }

    public final int hashCode() {
        // Standard fold with a multiplier of 31, in field order. Booleans hash as 1231 for true
        // and 1237 for false, as Boolean.hashCode does, and null strings add 0. Changing the rooms
        // list after the object is used as a map key changes its hash.
        int iHashCode = ((this.rooms.hashCode() * 31) + (this.connectionDisplaced ? 1231 : 1237)) * 31;
        String str = this.redirectSlug;
        int iHashCode2 = (iHashCode + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.livekitUrl;
        return ((iHashCode2 + (str2 != null ? str2.hashCode() : 0)) * 31) + (this.gradeExchangeEnabled ? 1231 : 1237);
    }

    public final String toString() {
        ArrayList arrayList = this.rooms;
        boolean z = this.connectionDisplaced;
        String str = this.redirectSlug;
        String str2 = this.livekitUrl;
        boolean z2 = this.gradeExchangeEnabled;
        StringBuilder sb = new StringBuilder("ChannelDirectory(rooms=");
        sb.append(arrayList);
        sb.append(", connectionDisplaced=");
        sb.append(z);
        sb.append(", redirectSlug=");
        sb.append(str);
        sb.append(", livekitUrl=");
        sb.append(str2);
        sb.append(", gradeExchangeEnabled=");
        sb.append(z2);
        sb.append(")");
        return sb.toString();
    }
}
