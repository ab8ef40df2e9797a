/*
 * Value object for an address line and two flags. It derives a badge colour from the flags and
 * defines equality and hashing over all three fields.
 */
package app.ptt;

import android.graphics.Color;

import kotlin.jvm.internal.Intrinsics;

public final class LocationAddressDisplay {
    public final String text;
    public final boolean device;
    public final boolean approximate;
    public LocationAddressDisplay(boolean device, boolean approximate, String text) {
        Intrinsics.checkNotNullParameter(text, "text");
        this.text = text;
        this.device = device;
        this.approximate = approximate;
    }

    public final Integer getBadgeColor() {
        // Returns no badge (null) unless device is set. Device addresses get RGB 255, 209, 102
        // when approximate and 198, 225, 227 otherwise.
        return device ? Color.rgb(approximate ? 255 : 198, approximate ? 209 : 225, approximate ? 102 : 227) : null;
    }

    @Override public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof LocationAddressDisplay data)) return false;
        return Intrinsics.areEqual(this.text, data.text)
                && this.device == data.device && this.approximate == data.approximate;
    }

    @Override public final int hashCode() {
        // Each boolean hashes as 1231 or 1237, the values Boolean.hashCode uses. Example: device
        // true and approximate false give (text * 31 + 1231) * 31 + 1237.
        return ((this.text.hashCode() * 31 + (this.device ? 1231 : 1237)) * 31)
                + (this.approximate ? 1231 : 1237);
    }

    @Override public final String toString() {
        return "LocationAddressDisplay(text=" + this.text
                + ", device=" + this.device
                + ", approximate=" + this.approximate
                + ")";
    }
}
