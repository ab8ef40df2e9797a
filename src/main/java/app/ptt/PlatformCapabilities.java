/*
 * Immutable value holding an API version, a minimum Android version code, a set of features and
 * the livekitAvailable flag, with equality, hashing and a text form over all four fields.
 */
package app.ptt;

import java.util.Set;

import kotlin.jvm.internal.Intrinsics;

public final class PlatformCapabilities {
    public final int apiVersion;
    public final int minimumAndroidVersionCode;
    public final Set features;
    public final boolean livekitAvailable;

    public PlatformCapabilities(int apiVersion, int minimumAndroidVersionCode, Set features, boolean livekitAvailable) {
        this.apiVersion = apiVersion;
        this.minimumAndroidVersionCode = minimumAndroidVersionCode;
        this.features = features;
        this.livekitAvailable = livekitAvailable;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PlatformCapabilities)) {
            return false;
        }
        PlatformCapabilities platformCapabilities = (PlatformCapabilities) obj;
        // features is compared with its own equals, so two sets with the same entries match
        // whatever their set class.
        return this.apiVersion == platformCapabilities.apiVersion && this.minimumAndroidVersionCode == platformCapabilities.minimumAndroidVersionCode && Intrinsics.areEqual(this.features, platformCapabilities.features) && this.livekitAvailable == platformCapabilities.livekitAvailable;
    }

    @Override
    public final int hashCode() {
        // Standard hash with multiplier 31 and the values 1231 and 1237 for true and false, as
        // Boolean.hashCode uses. Example: apiVersion 2, minimum 5, features hash 0 and flag true
        // give ((2*31+5)*31+0)*31+1231 = 65618. A null features set throws here.
        return ((this.features.hashCode() + (((this.apiVersion * 31) + this.minimumAndroidVersionCode) * 31)) * 31) + (this.livekitAvailable ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "PlatformCapabilities(apiVersion=" + this.apiVersion + ", minimumAndroidVersionCode=" + this.minimumAndroidVersionCode + ", features=" + this.features + ", livekitAvailable=" + this.livekitAvailable + ')';
    }
}
