/*
 * Holds one immutable set of channel media display values and turns it into a JSON object, with
 * value equality, hashing and a readable string over all nine fields. Instances come from the full
 * constructor, from a bit-mask constructor that fills in fixed defaults, or from copy$default,
 * which builds a new instance and keeps each source field whose mask bit is set. Every field is
 * final, so changing a setting always means building a new instance.
 */
package app.ptt;

import org.json.JSONException;
import org.json.JSONObject;
import kotlin.jvm.internal.Intrinsics;

// Channel media display settings: dim, zoom, opacity, fit mode, position and video playback
public final class ChannelMediaSettings {
    public final boolean enabled;
    public final int dim;
    public final int zoom;
    public final int opacity;
    public final String mode;
    public final float x;
    public final float y;
    public final int videoDurationSeconds;
    public final int videoRepeatCount;

    /**
     * Stores the arguments in declaration order: enabled, dim, zoom, opacity, mode, x, y, video
     * duration in seconds and repeat count. Only mode is null-checked; the numbers are stored
     * without any range checks.
     */
    public ChannelMediaSettings(boolean z, int i, int i2, int i3, String str, float f, float f2, int i4, int i5) {
        Intrinsics.checkNotNullParameter(str, "mode");
        this.enabled = z;
        this.dim = i;
        this.zoom = i2;
        this.opacity = i3;
        this.mode = str;
        this.x = f;
        this.y = f2;
        this.videoDurationSeconds = i4;
        this.videoRepeatCount = i5;
    }

    // Bits in mask pick the defaults: bit 0 forces enabled, bit 1 sets dim 0, bit 4 sets "cover" mode
    public ChannelMediaSettings(int mask, boolean enabled) {
        // All other fields are fixed: zoom and opacity are 100, x and y are 0, and duration and
        // repeat count are 0. Without bit 1, dim is 44; without bit 4, mode is "contain". For mask
        // 510, bit 0 is clear, so enabled keeps the argument; bits 1 and 4 are set, so dim is 0
        // and mode is "cover".
        this((mask & 1) != 0 ? true : enabled, (mask & 2) != 0 ? 0 : 44, 100, 100, (mask & 16) != 0 ? "cover" : "contain", 0.0f, 0.0f, 0, 0);
    }

    /**
     * Each set bit of the last argument keeps that field from the source and ignores the matching
     * argument: bit 0 enabled, 1 dim, 2 zoom, 3 opacity, 4 mode, 5 x, 6 y, 7 duration, 8 repeat
     * count. With mask 2, only dim is kept and every other field comes from the arguments.
     */
    public static ChannelMediaSettings copy$default(ChannelMediaSettings channelMediaSettings, boolean z, int i, int i2, int i3, String str, float f, float f2, int i4, int i5, int i6) {
        int i7;
        int i8;
        String str2;
        boolean z2;
        int i9;
        int i10;
        if ((1 & i6) != 0) {
            z2 = channelMediaSettings.enabled;
        } else {
            z2 = z;
        }
        if ((i6 & 2) != 0) {
            i7 = channelMediaSettings.dim;
        } else {
            i7 = i;
        }
        if ((i6 & 4) != 0) {
            i8 = channelMediaSettings.zoom;
        } else {
            i8 = i2;
        }
        if ((i6 & 8) != 0) {
            i9 = channelMediaSettings.opacity;
        } else {
            i9 = i3;
        }
        if ((i6 & 16) != 0) {
            str2 = channelMediaSettings.mode;
        } else {
            str2 = str;
        }
        if ((i6 & 32) != 0) {
            f = channelMediaSettings.x;
        }
        if ((i6 & 64) != 0) {
            f2 = channelMediaSettings.y;
        }
        if ((i6 & 128) != 0) {
            i10 = channelMediaSettings.videoDurationSeconds;
        } else {
            i10 = i4;
        }
        if ((i6 & 256) != 0) {
            i5 = channelMediaSettings.videoRepeatCount;
        }
        // Dereferences the source, so a null source throws before the copy is built.
        channelMediaSettings.getClass();
        Intrinsics.checkNotNullParameter(str2, "mode");
        return new ChannelMediaSettings(z2, i7, i8, i9, str2, f, f2, i10, i5);
    }

    public JSONObject toJson() throws JSONException {
        // Writes all nine fields under keys that match the field names; x and y are boxed to Float
        // before they are added.
        return new JSONObject().put("enabled", enabled).put("dim", dim).put("zoom", zoom).put("opacity", opacity).put("mode", mode).put("x", Float.valueOf(x)).put("y", Float.valueOf(y)).put("videoDurationSeconds", videoDurationSeconds).put("videoRepeatCount", videoRepeatCount);
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ChannelMediaSettings)) {
            return false;
        }
        ChannelMediaSettings channelMediaSettings = (ChannelMediaSettings) obj;
        if (this.enabled != channelMediaSettings.enabled) {
            return false;
        }
        if (this.dim != channelMediaSettings.dim) {
            return false;
        }
        if (this.zoom != channelMediaSettings.zoom) {
            return false;
        }
        if (this.opacity != channelMediaSettings.opacity) {
            return false;
        }
        if (!Intrinsics.areEqual(this.mode, channelMediaSettings.mode)) {
            return false;
        }
        // Float.compare treats NaN as equal to NaN and 0.0f as different from -0.0f, which keeps
        // equals consistent with the floatToIntBits hashing below.
        if (Float.compare(this.x, channelMediaSettings.x) != 0) {
            return false;
        }
        if (Float.compare(this.y, channelMediaSettings.y) != 0) {
            return false;
        }
        if (this.videoDurationSeconds != channelMediaSettings.videoDurationSeconds) {
            return false;
        }
        if (this.videoRepeatCount != channelMediaSettings.videoRepeatCount) {
            return false;
        }
        return true;
    }

    @Override
    public int hashCode() {
        int enabledHash;
        // 1231 and 1237 are the values Boolean.hashCode returns for true and false.
        if (this.enabled) {
            enabledHash = 1231;
        } else {
            enabledHash = 1237;
        }
        // Each field is folded in with the usual multiply-by-31 step; overflow simply wraps in int
        // arithmetic.
        int result = (((enabledHash * 31 + this.dim) * 31 + this.zoom) * 31 + this.opacity) * 31;
        int modeHash = (result + this.mode.hashCode()) * 31;
        // floatToIntBits hashes the exact bit pattern of x and y, so values equal under
        // Float.compare give equal hashes.
        int xHash = (Float.floatToIntBits(this.x) + modeHash) * 31;
        return ((Float.floatToIntBits(this.y) + xHash) * 31 + this.videoDurationSeconds) * 31 + this.videoRepeatCount;
    }

    @Override
    public String toString() {
        // For the mask constructor with 510 and false, this yields text beginning
        // ChannelMediaSettings(enabled=false, dim=0, zoom=100, opacity=100, mode=cover.
        StringBuilder sb = new StringBuilder();
        sb.append("ChannelMediaSettings(enabled=");
        sb.append(this.enabled);
        sb.append(", dim=");
        sb.append(this.dim);
        sb.append(", zoom=");
        sb.append(this.zoom);
        sb.append(", opacity=");
        sb.append(this.opacity);
        sb.append(", mode=");
        sb.append(this.mode);
        sb.append(", x=");
        sb.append(this.x);
        sb.append(", y=");
        sb.append(this.y);
        sb.append(", videoDurationSeconds=");
        sb.append(this.videoDurationSeconds);
        sb.append(", videoRepeatCount=");
        sb.append(this.videoRepeatCount);
        sb.append(')');
        return sb.toString();
    }
}
