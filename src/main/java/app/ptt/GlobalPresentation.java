/*
 * Immutable value holding the channel-wide presentation: image and video backgrounds for the main
 * and stage areas, each with its ChannelMediaSettings, plus a timed overlay notice and a running
 * text line. A short constructor fills defaults from a bit mask and always gives the video fields
 * fixed defaults. The full constructor stores all seventeen fields. equals, hashCode and toString
 * cover every field, so instances built from equal values compare equal.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;


public final class GlobalPresentation {
    public final String backgroundUrl;
    public final ChannelMediaSettings backgroundSettings;
    public final String stageBackgroundUrl;
    public final ChannelMediaSettings stageBackgroundSettings;
    public final String overlayTitle;
    public final String overlayText;
    /**
     * overlayActive, overlayDurationSeconds and the start and end strings are stored exactly as
     * given. No parsing or range check of the times or the duration happens in this class.
     */
    public final boolean overlayActive;
    public final int overlayDurationSeconds;
    public final String overlayStartsAt;
    public final String overlayEndsAt;
    public final String runningText;
    /**
     * The six video fields cannot be set through the short constructor; only the full constructor
     * accepts them.
     */
    public final String backgroundVideoUrl;
    public final boolean backgroundVideoEnabled;
    public final ChannelMediaSettings backgroundVideoSettings;
    public final String stageBackgroundVideoUrl;
    public final boolean stageBackgroundVideoEnabled;
    public final ChannelMediaSettings stageBackgroundVideoSettings;

    /**
     * Each set bit of i2 replaces the matching argument with a default. The bits map as follows: 1
     * backgroundUrl empty, 2 settings(511, false), 4 stageBackgroundUrl empty, 8 settings(509,
     * false), 16 overlayTitle "Pemberitahuan", 32 overlayText empty, 64 overlayActive false, 128
     * duration 10, 256 and 512 the start and end strings empty, 1024 runningText empty. Example:
     * i2 = 144 (16 + 128) keeps every argument except the title and duration.
     */
    public GlobalPresentation(String str, ChannelMediaSettings channelMediaSettings, String str2, ChannelMediaSettings channelMediaSettings2, String str3, String str4, boolean z, int i, String str5, String str6, String str7, int i2) {
        // Bits above 1024 have no effect. Default settings objects are built fresh on every call,
        // and the video fields always get empty URLs, false, and settings 511 and 509.
        this((i2 & 1) != 0 ? "" : str, (i2 & 2) != 0 ? new ChannelMediaSettings(511, false) : channelMediaSettings, (i2 & 4) != 0 ? "" : str2, (i2 & 8) != 0 ? new ChannelMediaSettings(509, false) : channelMediaSettings2, (i2 & 16) != 0 ? "Pemberitahuan" : str3, (i2 & 32) != 0 ? "" : str4, (i2 & 64) != 0 ? false : z, (i2 & 128) != 0 ? 10 : i, (i2 & 256) != 0 ? "" : str5, (i2 & 512) != 0 ? "" : str6, (i2 & 1024) != 0 ? "" : str7, "", false, new ChannelMediaSettings(511, false), "", false, new ChannelMediaSettings(509, false));
    }

    public GlobalPresentation(String backgroundUrl, ChannelMediaSettings channelMediaSettings, String stageBackgroundUrl, ChannelMediaSettings channelMediaSettings2, String overlayTitle, String overlayText, boolean overlayActive, int overlayDurationSeconds, String overlayStartsAt, String overlayEndsAt, String runningText, String backgroundVideoUrl, boolean backgroundVideoEnabled, ChannelMediaSettings channelMediaSettings3, String stageBackgroundVideoUrl, boolean stageBackgroundVideoEnabled, ChannelMediaSettings channelMediaSettings4) {
        // Only nine references are null-checked, and each check reports the Kotlin parameter name.
        // The video URL and settings arguments pass unchecked, but hashCode dereferences them, so
        // callers must supply non-null values.
        Intrinsics.checkNotNullParameter(backgroundUrl, "backgroundUrl");
        Intrinsics.checkNotNullParameter(channelMediaSettings, "backgroundSettings");
        Intrinsics.checkNotNullParameter(stageBackgroundUrl, "stageBackgroundUrl");
        Intrinsics.checkNotNullParameter(channelMediaSettings2, "stageBackgroundSettings");
        Intrinsics.checkNotNullParameter(overlayTitle, "overlayTitle");
        Intrinsics.checkNotNullParameter(overlayText, "overlayText");
        Intrinsics.checkNotNullParameter(overlayStartsAt, "overlayStartsAt");
        Intrinsics.checkNotNullParameter(overlayEndsAt, "overlayEndsAt");
        Intrinsics.checkNotNullParameter(runningText, "runningText");
        this.backgroundUrl = backgroundUrl;
        this.backgroundSettings = channelMediaSettings;
        this.stageBackgroundUrl = stageBackgroundUrl;
        this.stageBackgroundSettings = channelMediaSettings2;
        this.overlayTitle = overlayTitle;
        this.overlayText = overlayText;
        this.overlayActive = overlayActive;
        this.overlayDurationSeconds = overlayDurationSeconds;
        this.overlayStartsAt = overlayStartsAt;
        this.overlayEndsAt = overlayEndsAt;
        this.runningText = runningText;
        this.backgroundVideoUrl = backgroundVideoUrl;
        this.backgroundVideoEnabled = backgroundVideoEnabled;
        this.backgroundVideoSettings = channelMediaSettings3;
        this.stageBackgroundVideoUrl = stageBackgroundVideoUrl;
        this.stageBackgroundVideoEnabled = stageBackgroundVideoEnabled;
        this.stageBackgroundVideoSettings = channelMediaSettings4;
    }

    /**
     * Getters exist for the two image settings, the six video fields and runningText. The other
     * fields are public and read directly.
     */
    public final ChannelMediaSettings getBackgroundSettings() {
        return this.backgroundSettings;
    }

    public final boolean getBackgroundVideoEnabled() {
        return this.backgroundVideoEnabled;
    }

    public final ChannelMediaSettings getBackgroundVideoSettings() {
        return this.backgroundVideoSettings;
    }

    public final String getBackgroundVideoUrl() {
        return this.backgroundVideoUrl;
    }

    public final ChannelMediaSettings getStageBackgroundSettings() {
        return this.stageBackgroundSettings;
    }

    public final boolean getStageBackgroundVideoEnabled() {
        return this.stageBackgroundVideoEnabled;
    }

    public final ChannelMediaSettings getStageBackgroundVideoSettings() {
        return this.stageBackgroundVideoSettings;
    }

    public final String getStageBackgroundVideoUrl() {
        return this.stageBackgroundVideoUrl;
    }

    public final String getRunningText() {
        return this.runningText;
    }

    @Override
    public final int hashCode() {
        // Folds all seventeen fields in declaration order with multiplier 31, with booleans
        // counting as 1231 for true and 1237 for false; int overflow simply wraps. Every field
        // hashed here must also be compared in equals, or equal instances could hash differently.
        int iHashCode = this.backgroundUrl.hashCode() * 31;
        int iHashCode2 = this.backgroundSettings.hashCode();
        return ((((((((((((((((((((((((((((((iHashCode + iHashCode2) * 31) + this.stageBackgroundUrl.hashCode()) * 31) + this.stageBackgroundSettings.hashCode()) * 31) + this.overlayTitle.hashCode()) * 31) + this.overlayText.hashCode()) * 31) + (this.overlayActive ? 1231 : 1237)) * 31) + this.overlayDurationSeconds) * 31) + this.overlayStartsAt.hashCode()) * 31) + this.overlayEndsAt.hashCode()) * 31) + this.runningText.hashCode()) * 31) + this.backgroundVideoUrl.hashCode()) * 31) + (this.backgroundVideoEnabled ? 1231 : 1237)) * 31) + this.backgroundVideoSettings.hashCode()) * 31) + this.stageBackgroundVideoUrl.hashCode()) * 31) + (this.stageBackgroundVideoEnabled ? 1231 : 1237)) * 31) + this.stageBackgroundVideoSettings.hashCode();
    }

    @Override
    public final boolean equals(Object other) {
        // Identity short-cuts the check. Otherwise other must be a GlobalPresentation and all
        // seventeen fields must match: strings and settings through null-safe Intrinsics.areEqual,
        // and booleans and the duration by ==.
        if (this == other) {
            return true;
        }
        if (!(other instanceof GlobalPresentation)) {
            return false;
        }
        GlobalPresentation globalPresentation = (GlobalPresentation) other;
        if (!Intrinsics.areEqual(this.backgroundUrl, globalPresentation.backgroundUrl) || !Intrinsics.areEqual(this.backgroundSettings, globalPresentation.backgroundSettings) || !Intrinsics.areEqual(this.stageBackgroundUrl, globalPresentation.stageBackgroundUrl) || !Intrinsics.areEqual(this.stageBackgroundSettings, globalPresentation.stageBackgroundSettings) || !Intrinsics.areEqual(this.overlayTitle, globalPresentation.overlayTitle) || !Intrinsics.areEqual(this.overlayText, globalPresentation.overlayText) || this.overlayActive != globalPresentation.overlayActive || this.overlayDurationSeconds != globalPresentation.overlayDurationSeconds || !Intrinsics.areEqual(this.overlayStartsAt, globalPresentation.overlayStartsAt) || !Intrinsics.areEqual(this.overlayEndsAt, globalPresentation.overlayEndsAt) || !Intrinsics.areEqual(this.runningText, globalPresentation.runningText) || !Intrinsics.areEqual(this.backgroundVideoUrl, globalPresentation.backgroundVideoUrl) || this.backgroundVideoEnabled != globalPresentation.backgroundVideoEnabled || !Intrinsics.areEqual(this.backgroundVideoSettings, globalPresentation.backgroundVideoSettings) || !Intrinsics.areEqual(this.stageBackgroundVideoUrl, globalPresentation.stageBackgroundVideoUrl) || this.stageBackgroundVideoEnabled != globalPresentation.stageBackgroundVideoEnabled || !Intrinsics.areEqual(this.stageBackgroundVideoSettings, globalPresentation.stageBackgroundVideoSettings)) {
            return false;
        }
        return true;
    }

    @Override
    public final String toString() {
        // Prints every field in declaration order, and each ChannelMediaSettings through its own
        // toString.
        return "GlobalPresentation(backgroundUrl=" + this.backgroundUrl + ", backgroundSettings=" + this.backgroundSettings + ", stageBackgroundUrl=" + this.stageBackgroundUrl + ", stageBackgroundSettings=" + this.stageBackgroundSettings + ", overlayTitle=" + this.overlayTitle + ", overlayText=" + this.overlayText + ", overlayActive=" + this.overlayActive + ", overlayDurationSeconds=" + this.overlayDurationSeconds + ", overlayStartsAt=" + this.overlayStartsAt + ", overlayEndsAt=" + this.overlayEndsAt + ", runningText=" + this.runningText + ", backgroundVideoUrl=" + this.backgroundVideoUrl + ", backgroundVideoEnabled=" + this.backgroundVideoEnabled + ", backgroundVideoSettings=" + this.backgroundVideoSettings + ", stageBackgroundVideoUrl=" + this.stageBackgroundVideoUrl + ", stageBackgroundVideoEnabled=" + this.stageBackgroundVideoEnabled + ", stageBackgroundVideoSettings=" + this.stageBackgroundVideoSettings + ")";
    }
}
