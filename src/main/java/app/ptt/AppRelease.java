package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

/**
 * Release metadata for an app update. Two instances are equal only if all six fields match.
 */
public final class AppRelease {
    public final int versionCode;
    public final String versionName;
    public final String downloadUrl;
    public final String sha256;
    public final String notes;
    public final boolean mandatory;

    public AppRelease(int versionCode, String versionName, String downloadUrl, String sha256, String notes, boolean mandatory) {
        this.versionCode = versionCode;
        this.versionName = versionName;
        this.downloadUrl = downloadUrl;
        this.sha256 = sha256;
        this.notes = notes;
        this.mandatory = mandatory;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof AppRelease)) return false;
        AppRelease that = (AppRelease) other;
        if (this.versionCode != that.versionCode) return false;
        if (!Intrinsics.areEqual(this.versionName, that.versionName)) return false;
        if (!Intrinsics.areEqual(this.downloadUrl, that.downloadUrl)) return false;
        if (!Intrinsics.areEqual(this.sha256, that.sha256)) return false;
        if (!Intrinsics.areEqual(this.notes, that.notes)) return false;
        return this.mandatory == that.mandatory;
    }

    /**
     * This must stay consistent with equals. Any field added to equals has to be folded in here
     * too, in the same order.
     */
    @Override
    public final int hashCode() {
        int hash = Integer.hashCode(this.versionCode);
        int h1 = HashUtils.combine(this.versionName, hash * 31, 31);
        int h2 = HashUtils.combine(this.downloadUrl, h1, 31);
        int h3 = HashUtils.combine(this.sha256, h2, 31);
        int h4 = HashUtils.combine(this.notes, h3, 31);
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        return h4 + (this.mandatory ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        // The output includes downloadUrl and sha256.
        return "AppRelease(versionCode=" + this.versionCode + ", versionName=" + this.versionName + ", downloadUrl=" + this.downloadUrl + ", sha256=" + this.sha256 + ", notes=" + this.notes + ", mandatory=" + this.mandatory + ")";
    }
}
