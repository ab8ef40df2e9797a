package ptt;

import app.ptt.ChannelMediaSettings;
import app.ptt.RoomInfo;
import java.util.List;
import java.util.Map;
import java.util.Set;
import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import util.HashUtils;
import util.ToastUtil;

/**
 * All fields are final and each one takes part in equals and hashCode. A new field must be added
 * to both constructors, copy, equals and hashCode together, at the same position in each, or the
 * bit numbering of the masks shifts.
 */
public final class Channel {
    public final String backgroundUrl;
    public final String backgroundVideoUrl;
    public final ChannelMediaSettings backgroundVideoSettings;
    public final ChannelMediaSettings backgroundSettings;
    public final boolean announcementsOnly;
    public final boolean anonymousChat;
    public final Set blockedUsers;
    public final String channelLabel;
    public final Integer channelNumber;
    public final String channelTier;
    public final boolean chatEnabled;
    public final String description;
    public final boolean emergencyMode;
    public final boolean guestAccess;
    public final boolean guestListed;
    public final boolean hideOccupants;
    public final boolean listed;
    public final String logoUrl;
    public final boolean locked;
    public final boolean mediaRelayed;
    public final boolean moderated;
    public final Integer maxListeners;
    public final int maxUsers;
    public final Integer minListeners;
    public final boolean muteOnJoin;
    public final String name;
    public final String overlayEndsAt;
    public final String overlayStartsAt;
    public final boolean overlayVisible;
    public final List occupants;
    public final Map policy;
    public final String policyText;
    public final Set permissions;
    public final boolean preserveHistory;
    public final RoomInfo privateRoom;
    public final String pttButtonText;
    public final boolean pttEnabled;
    public final int pttHoldMs;
    public final int pttMaxSeconds;
    public final boolean pttLatched;
    public final String roomType;
    public final String runningText;
    public final boolean recordingEnabled;
    public final boolean recordingAllowed;
    public final String slug;
    public final String status;
    public final ChannelMediaSettings stageBackgroundSettings;
    public final ChannelMediaSettings stageBackgroundVideoSettings;
    public final String stageBackgroundVideoUrl;
    public final String stageBackgroundUrl;
    public final boolean stageVideoEnabled;
    public final String topic;
    public final String overlayTitle;
    public final String overlayText;
    public final boolean overlayActive;
    public final String sharedGroup;
    public final Integer timeoutSeconds;
    public final String transportMode;
    public final boolean allowAudio;
    public final boolean videoBackgroundEnabled;
    /**
     * Never changed by copy. The defaults constructor sets it to 60.
     */
    public final int version;


    public Channel(String slug, String name, boolean listed, List occupants, Integer channelNumber, String description, String topic, String logoUrl, String backgroundUrl, String stageBackgroundUrl, String policyText, String overlayText, String overlayTitle, boolean overlayActive, int maxUsers, String overlayStartsAt, String overlayEndsAt, String runningText, boolean recordingEnabled, boolean chatEnabled, boolean moderated, Integer minListeners, Integer maxListeners, Integer timeoutSeconds, String channelTier, Set blockedUsers, boolean emergencyMode, boolean preserveHistory, boolean guestAccess, boolean anonymousChat, String status, Set permissions, Map policy, ChannelMediaSettings backgroundSettings, ChannelMediaSettings stageBackgroundSettings, String transportMode, String sharedGroup, String channelLabel, RoomInfo privateRoom, int pttHoldMs, int pttMaxSeconds, String roomType, boolean pttEnabled, boolean pttLatched, boolean allowAudio, boolean muteOnJoin, boolean hideOccupants, boolean overlayVisible, boolean mediaRelayed, boolean locked, String pttButtonText, boolean announcementsOnly, boolean guestListed, boolean recordingAllowed, ChannelMediaSettings backgroundVideoSettings, ChannelMediaSettings stageBackgroundVideoSettings, String backgroundVideoUrl, boolean videoBackgroundEnabled, String stageBackgroundVideoUrl, boolean stageVideoEnabled, int version) {
        Intrinsics.checkNotNullParameter(occupants, "occupants");
        Intrinsics.checkNotNullParameter(description, "description");
        Intrinsics.checkNotNullParameter(logoUrl, "logoUrl");
        Intrinsics.checkNotNullParameter(backgroundUrl, "backgroundUrl");
        Intrinsics.checkNotNullParameter(stageBackgroundUrl, "stageBackgroundUrl");
        Intrinsics.checkNotNullParameter(backgroundSettings, "backgroundSettings");
        Intrinsics.checkNotNullParameter(stageBackgroundSettings, "stageBackgroundSettings");
        Intrinsics.checkNotNullParameter(backgroundVideoSettings, "backgroundVideoSettings");
        Intrinsics.checkNotNullParameter(stageBackgroundVideoSettings, "stageBackgroundVideoSettings");
        Intrinsics.checkNotNullParameter(backgroundVideoUrl, "backgroundVideoUrl");
        Intrinsics.checkNotNullParameter(stageBackgroundVideoUrl, "stageBackgroundVideoUrl");
        // Arguments are stored as given and no collection or settings object is copied. If the
        // caller later changes one of them, this instance sees the change.
        this.slug = slug;
        this.name = name;
        this.listed = listed;
        this.occupants = occupants;
        this.channelNumber = channelNumber;
        this.description = description;
        this.topic = topic;
        this.logoUrl = logoUrl;
        this.backgroundUrl = backgroundUrl;
        this.stageBackgroundUrl = stageBackgroundUrl;
        this.policyText = policyText;
        this.overlayText = overlayText;
        this.overlayTitle = overlayTitle;
        this.overlayActive = overlayActive;
        this.maxUsers = maxUsers;
        this.overlayStartsAt = overlayStartsAt;
        this.overlayEndsAt = overlayEndsAt;
        this.runningText = runningText;
        this.recordingEnabled = recordingEnabled;
        this.chatEnabled = chatEnabled;
        this.moderated = moderated;
        this.minListeners = minListeners;
        this.maxListeners = maxListeners;
        this.timeoutSeconds = timeoutSeconds;
        this.channelTier = channelTier;
        this.blockedUsers = blockedUsers;
        this.emergencyMode = emergencyMode;
        this.preserveHistory = preserveHistory;
        this.guestAccess = guestAccess;
        this.anonymousChat = anonymousChat;
        this.status = status;
        this.permissions = permissions;
        this.policy = policy;
        this.backgroundSettings = backgroundSettings;
        this.stageBackgroundSettings = stageBackgroundSettings;
        this.transportMode = transportMode;
        this.sharedGroup = sharedGroup;
        this.channelLabel = channelLabel;
        this.privateRoom = privateRoom;
        this.pttHoldMs = pttHoldMs;
        this.pttMaxSeconds = pttMaxSeconds;
        this.roomType = roomType;
        this.pttEnabled = pttEnabled;
        this.pttLatched = pttLatched;
        this.allowAudio = allowAudio;
        this.muteOnJoin = muteOnJoin;
        this.hideOccupants = hideOccupants;
        this.overlayVisible = overlayVisible;
        this.mediaRelayed = mediaRelayed;
        this.locked = locked;
        this.pttButtonText = pttButtonText;
        this.announcementsOnly = announcementsOnly;
        this.guestListed = guestListed;
        this.recordingAllowed = recordingAllowed;
        this.backgroundVideoSettings = backgroundVideoSettings;
        this.stageBackgroundVideoSettings = stageBackgroundVideoSettings;
        this.backgroundVideoUrl = backgroundVideoUrl;
        this.videoBackgroundEnabled = videoBackgroundEnabled;
        this.stageBackgroundVideoUrl = stageBackgroundVideoUrl;
        this.stageVideoEnabled = stageVideoEnabled;
        this.version = version;
        this.id = slug;
        this.identityHidden = overlayVisible;
        this.channelType = roomType;
        this.recordDuration = pttMaxSeconds;
        this.bitrate = pttHoldMs;
        this.stereo = allowAudio;
        this.dtx = muteOnJoin;
        this.red = hideOccupants;
        this.rules = policyText;
        this.members = occupants;
        this.isPublic = recordingEnabled;
        this.audioBitrateKbps = pttHoldMs;
        this.audioRecordMaxSeconds = version;
        this.maxCitizens = timeoutSeconds;
    }

    // A set bit in mask/mask2 keeps the source's value instead of the given one.
    public static Channel copy(Channel source, List newOccupants, String newTopic, String newPolicyText, String newOverlayText, String newOverlayTitle, boolean newOverlayActive, int newMaxUsers, String newOverlayStartsAt, String newOverlayEndsAt, String newRunningText, Integer newMinListeners, RoomInfo newPrivateRoom, int mask, int mask2) {
        // Only twelve fields can change here. Every other field, version included, is always taken
        // from source. Lists, sets, maps and settings objects are handed over by reference, so the
        // copy shares them with source.
        String slug = source.slug;
        String name = source.name;
        boolean listed = source.listed;

        // Bits follow the full constructor's parameter order. occupants is parameter 3, so its bit
        // is 1 << 3 = 8. topic is parameter 6, giving 64, and minListeners is parameter 21, giving
        // 2097152. With a bit clear, the new argument wins even when it is null, so mask = 0 with
        // a null newTopic leaves the copy without a topic.
        List occupantsParam = (mask & 8) != 0 ? source.occupants : newOccupants;
        Integer channelNumber = source.channelNumber;
        String description = source.description;

        String topicParam = (mask & 64) != 0 ? source.topic : newTopic;
        String logoUrl = source.logoUrl;
        String backgroundUrl = source.backgroundUrl;
        String stageBackgroundUrl = source.stageBackgroundUrl;

        String policyTextParam = (mask & 1024) != 0 ? source.policyText : newPolicyText;
        String overlayTextParam = (mask & 2048) != 0 ? source.overlayText : newOverlayText;
        String overlayTitleParam = (mask & 4096) != 0 ? source.overlayTitle : newOverlayTitle;
        boolean overlayActiveParam = (mask & 8192) != 0 ? source.overlayActive : newOverlayActive;

        // maxUsers is a primitive int, so unlike minListeners it can never be null. A clear bit
        // with 0 stores 0.
        int maxUsersParam = (mask & 16384) != 0 ? source.maxUsers : newMaxUsers;
        String overlayStartsAtParam = (mask & 32768) != 0 ? source.overlayStartsAt : newOverlayStartsAt;
        String overlayEndsAtParam = (mask & 65536) != 0 ? source.overlayEndsAt : newOverlayEndsAt;
        String runningTextParam = (mask & 131072) != 0 ? source.runningText : newRunningText;
        boolean recordingEnabled = source.recordingEnabled;
        boolean chatEnabled = source.chatEnabled;
        boolean moderated = source.moderated;
        // minListeners is an Integer, so a clear bit with a null newMinListeners leaves the copy
        // with no minimum.
        Integer minListenersParam = (mask & 2097152) != 0 ? source.minListeners : newMinListeners;
        Integer maxListeners = source.maxListeners;
        Integer timeoutSeconds = source.timeoutSeconds;
        String channelTier = source.channelTier;
        Set blockedUsers = source.blockedUsers;
        boolean emergencyMode = source.emergencyMode;
        boolean preserveHistory = source.preserveHistory;
        boolean guestAccess = source.guestAccess;
        boolean anonymousChat = source.anonymousChat;
        String status = source.status;
        Set permissions = source.permissions;
        Map policy = source.policy;
        ChannelMediaSettings backgroundSettings = source.backgroundSettings;
        ChannelMediaSettings stageBackgroundSettings = source.stageBackgroundSettings;
        String transportMode = source.transportMode;
        String sharedGroup = source.sharedGroup;
        String channelLabel = source.channelLabel;

        // privateRoom is parameter 38, beyond the 32 bits of mask, so it sits in mask2 at bit 38 -
        // 32 = 6, which is 64.
        RoomInfo privateRoomParam = (mask2 & 64) != 0 ? source.privateRoom : newPrivateRoom;
        int pttHoldMs = source.pttHoldMs;
        int pttMaxSeconds = source.pttMaxSeconds;
        String roomType = source.roomType;
        boolean pttEnabled = source.pttEnabled;
        boolean pttLatched = source.pttLatched;
        boolean allowAudio = source.allowAudio;
        boolean muteOnJoin = source.muteOnJoin;
        boolean hideOccupants = source.hideOccupants;
        boolean overlayVisible = source.overlayVisible;
        boolean mediaRelayed = source.mediaRelayed;
        boolean locked = source.locked;
        String pttButtonText = source.pttButtonText;
        boolean announcementsOnly = source.announcementsOnly;
        boolean guestListed = source.guestListed;
        boolean recordingAllowed = source.recordingAllowed;
        ChannelMediaSettings backgroundVideoSettings = source.backgroundVideoSettings;
        ChannelMediaSettings stageBackgroundVideoSettings = source.stageBackgroundVideoSettings;
        String backgroundVideoUrl = source.backgroundVideoUrl;
        boolean videoBackgroundEnabled = source.videoBackgroundEnabled;
        String stageBackgroundVideoUrl = source.stageBackgroundVideoUrl;
        boolean stageVideoEnabled = source.stageVideoEnabled;
        int version = source.version;

        return new Channel(slug, name, listed, occupantsParam, channelNumber, description, topicParam,
                logoUrl, backgroundUrl, stageBackgroundUrl,
                policyTextParam, overlayTextParam, overlayTitleParam, overlayActiveParam,
                maxUsersParam, overlayStartsAtParam, overlayEndsAtParam, runningTextParam,
                recordingEnabled, chatEnabled, moderated, minListenersParam, maxListeners, timeoutSeconds,
                channelTier, blockedUsers, emergencyMode, preserveHistory, guestAccess, anonymousChat,
                status, permissions, policy,
                backgroundSettings, stageBackgroundSettings, transportMode, sharedGroup, channelLabel,
                privateRoomParam, pttHoldMs, pttMaxSeconds, roomType,
                pttEnabled, pttLatched, allowAudio, muteOnJoin, hideOccupants, overlayVisible, mediaRelayed, locked,
                pttButtonText, announcementsOnly, guestListed, recordingAllowed,
                backgroundVideoSettings, stageBackgroundVideoSettings, backgroundVideoUrl, videoBackgroundEnabled,
                stageBackgroundVideoUrl, stageVideoEnabled, version);
    }

    public final String getBackgroundUrl() {
        return this.backgroundUrl;
    }

    public final boolean isVideoBackgroundEnabled() {
        return this.videoBackgroundEnabled;
    }

    // Uses the label unless blank, else "CH" with the zero-padded channel number.
    public final String getDisplayName() {
        // A null label falls through to the channel number just as a blank one does.
        String label = this.channelLabel;
        if (label != null) {
            if (!StringsKt.isBlank(label)) {
                return label;
            }
        }
        Number number = this.channelNumber;
        if (number != null) {
            return ToastUtil.concat("CH", StringsKt.padStart(String.valueOf(number.intValue()), 3, '0'));
        }
        // Reached only when there is no usable label and channelNumber is null.
        return "CH —";
    }

    public final String getDescription() {
        return this.description;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        // Every field must match, in constructor parameter order, version included. Two snapshots
        // that differ only in version are therefore unequal.
        if (this == other) {
            return true;
        }
        if (!(other instanceof Channel)) {
            return false;
        }
        Channel that = (Channel) other;
        // slug, name and every other reference field go through Intrinsics.a rather than equals,
        // so a null on one side is compared without calling a method on it.
        if (!Intrinsics.areEqual(this.slug, that.slug)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, that.name)) {
            return false;
        }
        if (this.listed != that.listed) {
            return false;
        }
        if (!Intrinsics.areEqual(this.occupants, that.occupants)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channelNumber, that.channelNumber)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.description, that.description)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.topic, that.topic)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.logoUrl, that.logoUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundUrl, that.backgroundUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stageBackgroundUrl, that.stageBackgroundUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.policyText, that.policyText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlayText, that.overlayText)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlayTitle, that.overlayTitle)) {
            return false;
        }
        if (this.overlayActive != that.overlayActive) {
            return false;
        }
        if (this.maxUsers != that.maxUsers) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlayStartsAt, that.overlayStartsAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.overlayEndsAt, that.overlayEndsAt)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.runningText, that.runningText)) {
            return false;
        }
        if (this.recordingEnabled != that.recordingEnabled) {
            return false;
        }
        if (this.chatEnabled != that.chatEnabled) {
            return false;
        }
        if (this.moderated != that.moderated) {
            return false;
        }
        if (!Intrinsics.areEqual(this.minListeners, that.minListeners)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.maxListeners, that.maxListeners)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.timeoutSeconds, that.timeoutSeconds)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channelTier, that.channelTier)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.blockedUsers, that.blockedUsers)) {
            return false;
        }
        if (this.emergencyMode != that.emergencyMode) {
            return false;
        }
        if (this.preserveHistory != that.preserveHistory) {
            return false;
        }
        if (this.guestAccess != that.guestAccess) {
            return false;
        }
        if (this.anonymousChat != that.anonymousChat) {
            return false;
        }
        if (!Intrinsics.areEqual(this.status, that.status)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.permissions, that.permissions)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.policy, that.policy)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundSettings, that.backgroundSettings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stageBackgroundSettings, that.stageBackgroundSettings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.transportMode, that.transportMode)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.sharedGroup, that.sharedGroup)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.channelLabel, that.channelLabel)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.privateRoom, that.privateRoom)) {
            return false;
        }
        if (this.pttHoldMs != that.pttHoldMs) {
            return false;
        }
        if (this.pttMaxSeconds != that.pttMaxSeconds) {
            return false;
        }
        if (!Intrinsics.areEqual(this.roomType, that.roomType)) {
            return false;
        }
        if (this.pttEnabled != that.pttEnabled) {
            return false;
        }
        if (this.pttLatched != that.pttLatched) {
            return false;
        }
        if (this.allowAudio != that.allowAudio) {
            return false;
        }
        if (this.muteOnJoin != that.muteOnJoin) {
            return false;
        }
        if (this.hideOccupants != that.hideOccupants) {
            return false;
        }
        if (this.overlayVisible != that.overlayVisible) {
            return false;
        }
        if (this.mediaRelayed != that.mediaRelayed) {
            return false;
        }
        if (this.locked != that.locked) {
            return false;
        }
        if (!Intrinsics.areEqual(this.pttButtonText, that.pttButtonText)) {
            return false;
        }
        if (this.announcementsOnly != that.announcementsOnly) {
            return false;
        }
        if (this.guestListed != that.guestListed) {
            return false;
        }
        if (this.recordingAllowed != that.recordingAllowed) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundVideoSettings, that.backgroundVideoSettings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stageBackgroundVideoSettings, that.stageBackgroundVideoSettings)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.backgroundVideoUrl, that.backgroundVideoUrl)) {
            return false;
        }
        if (this.videoBackgroundEnabled != that.videoBackgroundEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual(this.stageBackgroundVideoUrl, that.stageBackgroundVideoUrl)) {
            return false;
        }
        if (this.stageVideoEnabled != that.stageVideoEnabled) {
            return false;
        }
        if (this.version != that.version) {
            return false;
        }
        return true;
    }

    public final boolean isLocked() {
        return this.locked;
    }

    public final String getLogoUrl() {
        return this.logoUrl;
    }

    public final RoomInfo getPrivateRoom() {
        return this.privateRoom;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // hashCode dereferences slug, occupants, permissions, policy, privateRoom and all four
        // MediaSettings without a null guard, so none of them may be null. Fields are folded in
        // constructor parameter order with multiplier 31, and int overflow wraps as usual in Java.
        // 1231 and 1237 are the values Boolean.hashCode gives for true and false.
        int result = this.slug.hashCode() * 31;
        result = HashUtils.combine(this.name, result, 31);
        result = (result + (this.listed ? 1231 : 1237)) * 31;
        result = (this.occupants.hashCode() + result) * 31;
        result = (result + (this.channelNumber == null ? 0 : this.channelNumber.hashCode())) * 31;
        result = HashUtils.combine(this.description, result, 31);
        result = HashUtils.combine(this.topic, result, 31);
        result = HashUtils.combine(this.logoUrl, result, 31);
        result = HashUtils.combine(this.backgroundUrl, result, 31);
        result = HashUtils.combine(this.stageBackgroundUrl, result, 31);
        result = HashUtils.combine(this.policyText, result, 31);
        result = HashUtils.combine(this.overlayText, result, 31);
        result = HashUtils.combine(this.overlayTitle, result, 31);
        result = (result + (this.overlayActive ? 1231 : 1237)) * 31;
        result = (result + this.maxUsers) * 31;
        result = HashUtils.combine(this.overlayStartsAt, result, 31);
        result = HashUtils.combine(this.overlayEndsAt, result, 31);
        result = HashUtils.combine(this.runningText, result, 31);
        result = (result + (this.recordingEnabled ? 1231 : 1237)) * 31;
        result = (result + (this.chatEnabled ? 1231 : 1237)) * 31;
        result = (result + (this.moderated ? 1231 : 1237)) * 31;
        result = (result + (this.minListeners == null ? 0 : this.minListeners.hashCode())) * 31;
        result = (result + (this.maxListeners == null ? 0 : this.maxListeners.hashCode())) * 31;
        result = (result + (this.timeoutSeconds == null ? 0 : this.timeoutSeconds.hashCode())) * 31;
        result = HashUtils.combine(this.channelTier, result, 31);
        result = (result + (this.blockedUsers == null ? 0 : this.blockedUsers.hashCode())) * 31;
        result = (result + (this.emergencyMode ? 1231 : 1237)) * 31;
        result = (result + (this.preserveHistory ? 1231 : 1237)) * 31;
        result = (result + (this.guestAccess ? 1231 : 1237)) * 31;
        result = (result + (this.anonymousChat ? 1231 : 1237)) * 31;
        result = HashUtils.combine(this.status, result, 31);
        result = (this.permissions.hashCode() + result) * 31;
        result = (this.policy.hashCode() + result) * 31;
        result = (this.backgroundSettings.hashCode() + result) * 31;
        result = (this.stageBackgroundSettings.hashCode() + result) * 31;
        result = HashUtils.combine(this.transportMode, result, 31);
        result = HashUtils.combine(this.sharedGroup, result, 31);
        // channelLabel may be null, and the defaults constructor always passes null, hence the 0
        // fallback.
        result = (result + (this.channelLabel != null ? this.channelLabel.hashCode() : 0)) * 31;
        result = (this.privateRoom.hashCode() + result) * 31;
        result = (result + this.pttHoldMs) * 31;
        result = (result + this.pttMaxSeconds) * 31;
        result = HashUtils.combine(this.roomType, result, 31);
        result = (result + (this.pttEnabled ? 1231 : 1237)) * 31;
        result = (result + (this.pttLatched ? 1231 : 1237)) * 31;
        result = (result + (this.allowAudio ? 1231 : 1237)) * 31;
        result = (result + (this.muteOnJoin ? 1231 : 1237)) * 31;
        result = (result + (this.hideOccupants ? 1231 : 1237)) * 31;
        result = (result + (this.overlayVisible ? 1231 : 1237)) * 31;
        result = (result + (this.mediaRelayed ? 1231 : 1237)) * 31;
        result = (result + (this.locked ? 1231 : 1237)) * 31;
        result = HashUtils.combine(this.pttButtonText, result, 31);
        result = (result + (this.announcementsOnly ? 1231 : 1237)) * 31;
        result = (result + (this.guestListed ? 1231 : 1237)) * 31;
        result = (result + (this.recordingAllowed ? 1231 : 1237)) * 31;
        result = (this.backgroundVideoSettings.hashCode() + result) * 31;
        result = (this.stageBackgroundVideoSettings.hashCode() + result) * 31;
        result = HashUtils.combine(this.backgroundVideoUrl, result, 31);
        result = (result + (this.videoBackgroundEnabled ? 1231 : 1237)) * 31;
        result = HashUtils.combine(this.stageBackgroundVideoUrl, result, 31);
        // version is the last field and is added without a further multiply, which ends the chain.
        return (result + (this.stageVideoEnabled ? 1231 : 1237)) * 31 + this.version;
    }

    public final String getRunningText() {
        return this.runningText;
    }

    public final String getSlug() {
        return this.slug;
    }

    /** The channel's id as the refresh jobs key it ("messages:<id>"): the slug. */
    public final String getId() {
        return this.slug;
    }

    public final String getStageBackgroundUrl() {
        return this.stageBackgroundUrl;
    }

    public final boolean isStageVideoEnabled() {
        return this.stageVideoEnabled;
    }

    public final String getTopic() {
        return this.topic;
    }

    /**
     * True when either flag is set. Both flags are fixed to false by the defaults constructor and
     * carried over unchanged by copy.
     */
    public final boolean isRestricted() {
        return this.overlayVisible || this.mediaRelayed;
    }

    public final boolean isProTier() {
        return Intrinsics.areEqual(this.channelTier, "pro");
    }

    @Override // java.lang.Object
    public final String toString() {
        // Only the name is used, so two channels with the same name print alike.
        return this.name;
    }

    // A set bit in mask/mask2 replaces the given value with its default.
    public Channel(String slug, String name, boolean listed, List occupants, Integer channelNumber, String description, String logoUrl, String backgroundUrl, String stageBackgroundUrl, boolean chatEnabled, boolean moderated, Integer minListeners, ChannelMediaSettings backgroundSettings, ChannelMediaSettings stageBackgroundSettings, ChannelMediaSettings backgroundVideoSettings, ChannelMediaSettings stageBackgroundVideoSettings, String backgroundVideoUrl, boolean videoBackgroundEnabled, String stageBackgroundVideoUrl, boolean stageVideoEnabled, int mask, int mask2) {
        // Bit n of mask stands for parameter n of the full constructor, and bit n of mask2 stands
        // for parameter 32 + n. A set bit drops the argument in favour of a default, so that
        // argument may be null. For example, chatEnabled is parameter 19, so 1 << 19 = 524288
        // forces it to false. backgroundVideoSettings is parameter 54, so mask2 bit 1 << 22 =
        // 4194304 gives it a fresh MediaSettings(511, false). Fields with no parameter here always
        // get fixed values: topic, policyText and overlayText are empty, maxUsers is 10,
        // timeoutSeconds is 30, tier is "basic", status is "active", pttHoldMs is 128,
        // pttMaxSeconds is 60, version is 60 and channelLabel is null. Because overlayVisible and
        // mediaRelayed are both false, isRestricted is false for a channel built this way. Because
        // channelLabel is null, getDisplayName uses the channel number, and it yields "CH —" once
        // bit 16 clears that number.
        this(slug, name, listed, (mask & 8) != 0 ? EmptyList.INSTANCE : occupants, (mask & 16) != 0 ? null : channelNumber, (mask & 32) != 0 ? "" : description, "", (mask & 128) != 0 ? "" : logoUrl, (mask & 256) != 0 ? "" : backgroundUrl, (mask & 512) != 0 ? "" : stageBackgroundUrl, "", "", "Pemberitahuan", false, 10, "", "", "", false, (524288 & mask) != 0 ? false : chatEnabled, (1048576 & mask) != 0 ? false : moderated, (2097152 & mask) != 0 ? null : minListeners, null, Integer.valueOf(30), "basic", null, false, false, false, false, "active", EmptySet.INSTANCE, MapsKt.emptyMap(), (mask2 & 2) != 0 ? new ChannelMediaSettings(511, false) : backgroundSettings, (mask2 & 4) != 0 ? new ChannelMediaSettings(509, false) : stageBackgroundSettings, "dedicated_audio", "demo-ptt-main", null, new RoomInfo(), 128, 60, "ptt", false, true, true, false, false, false, false, false, "", false, false, false, (mask2 & 4194304) != 0 ? new ChannelMediaSettings(511, false) : backgroundVideoSettings, (mask2 & 8388608) != 0 ? new ChannelMediaSettings(509, false) : stageBackgroundVideoSettings, (mask2 & 16777216) != 0 ? "" : backgroundVideoUrl, (mask2 & 33554432) != 0 ? false : videoBackgroundEnabled, (mask2 & 67108864) != 0 ? "" : stageBackgroundVideoUrl, (mask2 & 134217728) != 0 ? false : stageVideoEnabled, 60);
    }

    // The names the channel management dialogs (ChannelDialogAction) read. They hold the same
    // values as the fields above, which ApiClient.fetchChannels fills by position: the id is the
    // slug, the identity is hidden for a landing room (isLandingRoom, in overlayVisible), the
    // channel type is roomType, the record duration the Android record limit in seconds (in
    // pttMaxSeconds), bitrate/stereo/dtx/red the audioBitrateKbps/audioStereo/audioDtx/audioRed
    // values (in pttHoldMs/allowAudio/muteOnJoin/hideOccupants), the rules the policy text and the
    // members the occupants.
    public final String id;
    public final boolean identityHidden;
    public final String channelType;
    public final int recordDuration;
    public final int bitrate;
    public final boolean stereo;
    public final boolean dtx;
    public final boolean red;
    public final String rules;
    public final List members;

    // The names the room update (RoomUpdater) sends back to /v1/admin/rooms: isPublic as
    // ApiClient.fetchChannels fills it (in recordingEnabled), audioBitrateKbps (in pttHoldMs) and
    // the generic record limit of 1..600 seconds (in version).
    public final boolean isPublic;
    public final int audioBitrateKbps;
    public final int audioRecordMaxSeconds;
    // The citizen capacity as ApiClient.fetchChannels fills it (in timeoutSeconds): null when the
    // server sends none for a Pro channel, whose default capacity is then 100.
    public final Integer maxCitizens;

    /**
     * True for a Pro channel whose capacity is still the Pro default of 100 (or unset), the case in
     * which switching back to the basic tier lowers it to 30 and so asks for confirmation first.
     */
    public final boolean hasProDefaults() {
        return isProTier() && (this.maxCitizens == null || this.maxCitizens.intValue() == 100);
    }

    /** The channel's identity as shown next to its name: the channel code, or CH and the number. */
    public final String getIdentity() {
        return getDisplayName();
    }
}
