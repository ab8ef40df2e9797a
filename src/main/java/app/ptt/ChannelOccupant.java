/*
 * Holds one occupant of a channel as an immutable value: identity and profile text, presence and
 * audio activity, VIP styling, permission and restriction flags, device and location details, and
 * roster and event ordering. New states come from copy$default, which merges caller values with a
 * source occupant under three bit masks, null-checks the merged values and hands them to the
 * constructor. equals and hashCode walk the same fields in declaration order, so instances can act
 * as value keys. toJson turns an occupant into an org.json tree and toString gives a readable
 * dump, while isTransmitting and isJingle derive flags from stored fields.
 */
package app.ptt;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import util.HashUtils;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

/**
 * Every field is public and final and no method assigns one after construction, so a changed
 * occupant is a new instance from copy$default; the collections inside are the caller's own
 * objects, not copies.
 */
public final class ChannelOccupant {
    /**
     * Must be non-null in practice: hashCode calls displayName.hashCode() with no guard and
     * copy$default null-checks it, even though the constructor lets a null through.
     */
    public final String displayName;
    /**
     * Raw flag only; isTransmitting also answers true when audioVisualAligned and audioPlaying are
     * both set, and toJson never writes this field.
     */
    public final boolean transmitting;
    public final float audioLevel;
    public final boolean audioVisualAligned;
    public final boolean audioPlaying;
    /**
     * isJingle tests this value for the "jingle:" prefix; copy$default always keeps the source's
     * id and throws if that value is null.
     */
    public final String id;
    public final String userCode;
    public final String username;
    public final String address;
    public final String statusText;
    public final String presenceStatus;
    public final String busyReason;
    public final boolean phoneCallActive;
    public final String avatarUrl;
    public final String callsign;
    /**
     * Raw List; hashCode calls roles.hashCode() directly, so it must be non-null, and toJson wraps
     * it in a JSONArray.
     */
    public final List roles;
    public final boolean vipActive;
    /**
     * One of the few references guarded explicitly: hashCode maps null to 0, and copy$default
     * neither overrides it nor null-checks it.
     */
    public final String vipExpiresAt;
    public final boolean vipBadgeHidden;
    public final int vipCrown;
    public final String vipNameColor;
    public final int vipNameEffect;
    public final int vipAura;
    public final boolean citizen;
    /**
     * Tri-state: null differs from false in equals, adds 0 to hashCode, and makes toJson drop the
     * key because org.json's put removes a key given a null value; canSubscribe, canModerate and
     * canManage behave the same way.
     */
    public final Boolean canPublish;
    public final Boolean canSubscribe;
    public final boolean txRestricted;
    public final boolean rxRestricted;
    public final boolean autoTxRestricted;
    public final boolean autoRxRestricted;
    public final Boolean canModerate;
    public final Boolean canManage;
    public final String device;
    public final boolean windowsClient;
    public final String os;
    public final String appVersion;
    /**
     * Nullable like grade, points and likeBalance: hashCode adds 0 for null and toJson leaves the
     * key out.
     */
    public final Integer latencyMs;
    public final Integer grade;
    public final Integer points;
    public final boolean gradeExchangeEnabled;
    public final Integer likeBalance;
    public final String lastIp;
    public final int likeCount;
    public final String countryCode;
    public final String countryName;
    public final String provinceCode;
    public final String provinceName;
    public final String regencyCode;
    public final String regencyName;
    public final String location;
    public final boolean profileCompleted;
    public final boolean policyAccepted;
    public final String lastChannelSlug;
    /**
     * Hashed by folding its high 32 bits into its low 32 bits, as are mediaVerifiedAt, rosterOrder
     * and eventOrder.
     */
    public final long joinedAt;
    public final boolean joinedAtVerified;
    public final long mediaVerifiedAt;
    public final long rosterOrder;
    public final String rosterOrderChannel;
    /**
     * Raw Set hashed directly, so it must be non-null; equals compares it without regard to order,
     * and toJson writes it as an array in the set's iteration order.
     */
    public final Set metadataVisible;
    public final boolean eventActive;
    /**
     * When blank, toJson writes eventStatus as JSON null and leaves out eventRank and eventOrder;
     * otherwise all three go into one nested object.
     */
    public final String eventLabel;
    public final int eventRank;
    public final long eventOrder;
    public final boolean broadcaster;
    /**
     * toJson casts each element to HomeChannel and reads its slug, code and name, so any other
     * element type fails there.
     */
    public final List homeChannels;
    /**
     * Hashed directly and always kept by copy$default, but not written by toJson.
     */
    public final String messagePresence;

    /**
     * Assigns every argument straight to its field; nullable fields such as vipExpiresAt and the
     * Boolean permissions stay null when given null, and a null in a field that hashCode
     * dereferences fails only later, when the instance is hashed.
     */
    public ChannelOccupant(String displayName, boolean transmitting, float audioLevel, boolean audioVisualAligned,
            boolean audioPlaying, String id, String userCode, String username, String address, String statusText,
            String presenceStatus, String busyReason, boolean phoneCallActive, String avatarUrl, String callsign,
            List roles, boolean vipActive, String vipExpiresAt, boolean vipBadgeHidden, int vipCrown,
            String vipNameColor, int vipNameEffect, int vipAura, boolean citizen, Boolean canPublish,
            Boolean canSubscribe, boolean txRestricted, boolean rxRestricted, boolean autoTxRestricted,
            boolean autoRxRestricted, Boolean canModerate, Boolean canManage, String device, boolean windowsClient,
            String os, String appVersion, Integer latencyMs, Integer grade, Integer points,
            boolean gradeExchangeEnabled, Integer likeBalance, String lastIp, int likeCount, String countryCode,
            String countryName, String provinceCode, String provinceName, String regencyCode, String regencyName,
            String location, boolean profileCompleted, boolean policyAccepted, String lastChannelSlug, long joinedAt,
            boolean joinedAtVerified, long mediaVerifiedAt, long rosterOrder, String rosterOrderChannel,
            Set metadataVisible, boolean eventActive, String eventLabel, int eventRank, long eventOrder,
            boolean broadcaster, List homeChannels, String messagePresence) {
        // Only these ten parameters go through Intrinsics.checkNotNullParameter here, before any field is assigned.
        // copy$default passes a wider set on its merged values, including displayName, roles,
        // callsign and messagePresence.
        Intrinsics.checkNotNullParameter(userCode, "userCode");
        Intrinsics.checkNotNullParameter(username, "username");
        Intrinsics.checkNotNullParameter(address, "address");
        Intrinsics.checkNotNullParameter(statusText, "statusText");
        Intrinsics.checkNotNullParameter(avatarUrl, "avatarUrl");
        Intrinsics.checkNotNullParameter(provinceCode, "provinceCode");
        Intrinsics.checkNotNullParameter(provinceName, "provinceName");
        Intrinsics.checkNotNullParameter(regencyCode, "regencyCode");
        Intrinsics.checkNotNullParameter(regencyName, "regencyName");
        Intrinsics.checkNotNullParameter(location, "location");
        this.displayName = displayName;
        this.transmitting = transmitting;
        this.audioLevel = audioLevel;
        this.audioVisualAligned = audioVisualAligned;
        this.audioPlaying = audioPlaying;
        this.id = id;
        this.userCode = userCode;
        this.username = username;
        this.address = address;
        this.statusText = statusText;
        this.presenceStatus = presenceStatus;
        this.busyReason = busyReason;
        this.phoneCallActive = phoneCallActive;
        this.avatarUrl = avatarUrl;
        this.callsign = callsign;
        // roles, metadataVisible and homeChannels are stored by reference, so later mutation by
        // the caller shows through this occupant and changes its equals and hashCode results.
        this.roles = roles;
        this.vipActive = vipActive;
        this.vipExpiresAt = vipExpiresAt;
        this.vipBadgeHidden = vipBadgeHidden;
        this.vipCrown = vipCrown;
        this.vipNameColor = vipNameColor;
        this.vipNameEffect = vipNameEffect;
        this.vipAura = vipAura;
        this.citizen = citizen;
        this.canPublish = canPublish;
        this.canSubscribe = canSubscribe;
        this.txRestricted = txRestricted;
        this.rxRestricted = rxRestricted;
        this.autoTxRestricted = autoTxRestricted;
        this.autoRxRestricted = autoRxRestricted;
        this.canModerate = canModerate;
        this.canManage = canManage;
        this.device = device;
        this.windowsClient = windowsClient;
        this.os = os;
        this.appVersion = appVersion;
        this.latencyMs = latencyMs;
        this.grade = grade;
        this.points = points;
        this.gradeExchangeEnabled = gradeExchangeEnabled;
        this.likeBalance = likeBalance;
        this.lastIp = lastIp;
        this.likeCount = likeCount;
        this.countryCode = countryCode;
        this.countryName = countryName;
        this.provinceCode = provinceCode;
        this.provinceName = provinceName;
        this.regencyCode = regencyCode;
        this.regencyName = regencyName;
        this.location = location;
        this.profileCompleted = profileCompleted;
        this.policyAccepted = policyAccepted;
        this.lastChannelSlug = lastChannelSlug;
        this.joinedAt = joinedAt;
        this.joinedAtVerified = joinedAtVerified;
        this.mediaVerifiedAt = mediaVerifiedAt;
        this.rosterOrder = rosterOrder;
        this.rosterOrderChannel = rosterOrderChannel;
        this.metadataVisible = metadataVisible;
        this.eventActive = eventActive;
        this.eventLabel = eventLabel;
        this.eventRank = eventRank;
        this.eventOrder = eventOrder;
        this.broadcaster = broadcaster;
        this.homeChannels = homeChannels;
        this.messagePresence = messagePresence;
    }

    /**
     * Copies the occupant; a set bit in a mask keeps the source's value for that property.
     * id, vipExpiresAt, windowsClient, profileCompleted, policyAccepted, lastChannelSlug,
     * mediaVerifiedAt and messagePresence are always taken from the source.
     */
    public static ChannelOccupant copy$default(ChannelOccupant channelOccupant, String displayName,
            boolean transmitting, float audioLevel, boolean audioVisualAligned, boolean audioPlaying, String userCode,
            String username, String address, String statusText, String presenceStatus, String busyReason,
            boolean phoneCallActive, String avatarUrl, String callsign, ArrayList roles, boolean vipActive,
            boolean vipBadgeHidden, int vipCrown, String vipNameColor, int vipNameEffect, int vipAura,
            boolean citizen, Boolean canPublish, Boolean canSubscribe, boolean txRestricted, boolean rxRestricted,
            boolean autoTxRestricted, boolean autoRxRestricted, Boolean canModerate, Boolean canManage, String device,
            String os, String appVersion, Integer latencyMs, Integer grade, Integer points,
            boolean gradeExchangeEnabled, Integer likeBalance, String lastIp, int likeCount, String countryCode,
            String countryName, String provinceCode, String provinceName, String regencyCode, String regencyName,
            String location, long joinedAt, boolean joinedAtVerified, long rosterOrder, String rosterOrderChannel,
            Set metadataVisible, boolean eventActive, String eventLabel, int eventRank, long eventOrder,
            boolean broadcaster, List homeChannels, int mask0, int mask1, int mask2) {
        // Bit k of mask0 stands for the k-th constructor parameter (0-based) for parameters 0 to
        // 31, mask1 covers 32 to 63 and mask2 covers 64 and up. For example, os is parameter 34,
        // so its bit is 1 << (34 - 32) = 4 in mask1, which is what the os line tests.
        String newDisplayName = (mask0 & 1) != 0 ? channelOccupant.displayName : displayName;
        boolean newTransmitting = (mask0 & 2) != 0 ? channelOccupant.transmitting : transmitting;
        float newAudioLevel = (mask0 & 4) != 0 ? channelOccupant.audioLevel : audioLevel;
        boolean newAudioVisualAligned = (mask0 & 8) != 0 ? channelOccupant.audioVisualAligned : audioVisualAligned;
        boolean newAudioPlaying = (mask0 & 0x10) != 0 ? channelOccupant.audioPlaying : audioPlaying;
        // There is no id parameter, so a copy can never change identity; bit 0x20 of mask0, which
        // would be id's slot, is never read.
        String newId = channelOccupant.id;
        String newUserCode = (mask0 & 0x40) != 0 ? channelOccupant.userCode : userCode;
        String newUsername = (mask0 & 0x80) != 0 ? channelOccupant.username : username;
        String newAddress = (mask0 & 0x100) != 0 ? channelOccupant.address : address;
        String newStatusText = (mask0 & 0x200) != 0 ? channelOccupant.statusText : statusText;
        String newPresenceStatus = (mask0 & 0x400) != 0 ? channelOccupant.presenceStatus : presenceStatus;
        String newBusyReason = (mask0 & 0x800) != 0 ? channelOccupant.busyReason : busyReason;
        boolean newPhoneCallActive = (mask0 & 0x1000) != 0 ? channelOccupant.phoneCallActive : phoneCallActive;
        String newAvatarUrl = (mask0 & 0x2000) != 0 ? channelOccupant.avatarUrl : avatarUrl;
        String newCallsign = (mask0 & 0x4000) != 0 ? channelOccupant.callsign : callsign;
        List newRoles = (mask0 & 0x8000) != 0 ? channelOccupant.roles : roles;
        boolean newVipActive = (mask0 & 0x10000) != 0 ? channelOccupant.vipActive : vipActive;
        // Like id, vipExpiresAt has no parameter; its slot, bit 0x20000 of mask0, is not
        // consulted.
        String newVipExpiresAt = channelOccupant.vipExpiresAt;
        boolean newVipBadgeHidden = (mask0 & 0x40000) != 0 ? channelOccupant.vipBadgeHidden : vipBadgeHidden;
        int newVipCrown = (mask0 & 0x80000) != 0 ? channelOccupant.vipCrown : vipCrown;
        String newVipNameColor = (mask0 & 0x100000) != 0 ? channelOccupant.vipNameColor : vipNameColor;
        int newVipNameEffect = (mask0 & 0x200000) != 0 ? channelOccupant.vipNameEffect : vipNameEffect;
        int newVipAura = (mask0 & 0x400000) != 0 ? channelOccupant.vipAura : vipAura;
        boolean newCitizen = (mask0 & 0x800000) != 0 ? channelOccupant.citizen : citizen;
        Boolean newCanPublish = (mask0 & 0x1000000) != 0 ? channelOccupant.canPublish : canPublish;
        Boolean newCanSubscribe = (mask0 & 0x2000000) != 0 ? channelOccupant.canSubscribe : canSubscribe;
        boolean newTxRestricted = (mask0 & 0x4000000) != 0 ? channelOccupant.txRestricted : txRestricted;
        boolean newRxRestricted = (mask0 & 0x8000000) != 0 ? channelOccupant.rxRestricted : rxRestricted;
        boolean newAutoTxRestricted = (mask0 & 0x10000000) != 0 ? channelOccupant.autoTxRestricted : autoTxRestricted;
        boolean newAutoRxRestricted = (mask0 & 0x20000000) != 0 ? channelOccupant.autoRxRestricted : autoRxRestricted;
        Boolean newCanModerate = (mask0 & 0x40000000) != 0 ? channelOccupant.canModerate : canModerate;
        // 0x80000000 is the int sign bit; the test still works because & keeps only that bit and
        // the result is compared with zero rather than with a positive value.
        Boolean newCanManage = (mask0 & 0x80000000) != 0 ? channelOccupant.canManage : canManage;
        // Numbering restarts at 1 in mask1 because device is parameter 32; bit 2, windowsClient's
        // slot, is skipped since that property comes from the source.
        String newDevice = (mask1 & 1) != 0 ? channelOccupant.device : device;
        boolean newWindowsClient = channelOccupant.windowsClient;
        String newOs = (mask1 & 4) != 0 ? channelOccupant.os : os;
        String newAppVersion = (mask1 & 8) != 0 ? channelOccupant.appVersion : appVersion;
        Integer newLatencyMs = (mask1 & 0x10) != 0 ? channelOccupant.latencyMs : latencyMs;
        Integer newGrade = (mask1 & 0x20) != 0 ? channelOccupant.grade : grade;
        Integer newPoints = (mask1 & 0x40) != 0 ? channelOccupant.points : points;
        boolean newGradeExchangeEnabled = (mask1 & 0x80) != 0 ? channelOccupant.gradeExchangeEnabled
                : gradeExchangeEnabled;
        Integer newLikeBalance = (mask1 & 0x100) != 0 ? channelOccupant.likeBalance : likeBalance;
        String newLastIp = (mask1 & 0x200) != 0 ? channelOccupant.lastIp : lastIp;
        int newLikeCount = (mask1 & 0x400) != 0 ? channelOccupant.likeCount : likeCount;
        String newCountryCode = (mask1 & 0x800) != 0 ? channelOccupant.countryCode : countryCode;
        String newCountryName = (mask1 & 0x1000) != 0 ? channelOccupant.countryName : countryName;
        String newProvinceCode = (mask1 & 0x2000) != 0 ? channelOccupant.provinceCode : provinceCode;
        String newProvinceName = (mask1 & 0x4000) != 0 ? channelOccupant.provinceName : provinceName;
        String newRegencyCode = (mask1 & 0x8000) != 0 ? channelOccupant.regencyCode : regencyCode;
        String newRegencyName = (mask1 & 0x10000) != 0 ? channelOccupant.regencyName : regencyName;
        String newLocation = (mask1 & 0x20000) != 0 ? channelOccupant.location : location;
        // Bits 0x40000, 0x80000 and 0x100000 of mask1 map to these three source-only properties
        // and are not tested.
        boolean newProfileCompleted = channelOccupant.profileCompleted;
        boolean newPolicyAccepted = channelOccupant.policyAccepted;
        String newLastChannelSlug = channelOccupant.lastChannelSlug;
        long newJoinedAt = (mask1 & 0x200000) != 0 ? channelOccupant.joinedAt : joinedAt;
        boolean newJoinedAtVerified = (mask1 & 0x400000) != 0 ? channelOccupant.joinedAtVerified : joinedAtVerified;
        // mediaVerifiedAt also keeps the source value, so its slot, bit 0x800000 of mask1, is
        // unused.
        long newMediaVerifiedAt = channelOccupant.mediaVerifiedAt;
        long newRosterOrder = (mask1 & 0x1000000) != 0 ? channelOccupant.rosterOrder : rosterOrder;
        String newRosterOrderChannel = (mask1 & 0x2000000) != 0 ? channelOccupant.rosterOrderChannel
                : rosterOrderChannel;
        Set newMetadataVisible = (mask1 & 0x4000000) != 0 ? channelOccupant.metadataVisible : metadataVisible;
        boolean newEventActive = (mask1 & 0x8000000) != 0 ? channelOccupant.eventActive : eventActive;
        String newEventLabel = (mask1 & 0x10000000) != 0 ? channelOccupant.eventLabel : eventLabel;
        int newEventRank = (mask1 & 0x20000000) != 0 ? channelOccupant.eventRank : eventRank;
        long newEventOrder = (mask1 & 0x40000000) != 0 ? channelOccupant.eventOrder : eventOrder;
        boolean newBroadcaster = (mask1 & 0x80000000) != 0 ? channelOccupant.broadcaster : broadcaster;
        // homeChannels is parameter 64 and the only bit read from mask2. Example: mask0 =
        // 0xFFFFFFFD, mask1 = -1 and mask2 = 1 take only transmitting from the arguments and
        // everything else from the source.
        List newHomeChannels = (mask2 & 1) != 0 ? channelOccupant.homeChannels : homeChannels;
        String newMessagePresence = channelOccupant.messagePresence;
        // The checks run on merged values, so a null argument does no harm when its bit is set and
        // the source value wins; with the bit clear, a null in any checked value throws before the
        // constructor runs. Source-only values such as id and lastChannelSlug are checked too, so
        // copying an occupant that holds null there throws.
        Intrinsics.checkNotNullParameter(newDisplayName, "displayName");
        Intrinsics.checkNotNullParameter(newId, "id");
        Intrinsics.checkNotNullParameter(newUserCode, "userCode");
        Intrinsics.checkNotNullParameter(newUsername, "username");
        Intrinsics.checkNotNullParameter(newAddress, "address");
        Intrinsics.checkNotNullParameter(newStatusText, "statusText");
        Intrinsics.checkNotNullParameter(newPresenceStatus, "presenceStatus");
        Intrinsics.checkNotNullParameter(newBusyReason, "busyReason");
        Intrinsics.checkNotNullParameter(newAvatarUrl, "avatarUrl");
        Intrinsics.checkNotNullParameter(newCallsign, "callsign");
        Intrinsics.checkNotNullParameter(newRoles, "roles");
        Intrinsics.checkNotNullParameter(newVipNameColor, "vipNameColor");
        Intrinsics.checkNotNullParameter(newDevice, "device");
        Intrinsics.checkNotNullParameter(newOs, "os");
        Intrinsics.checkNotNullParameter(newAppVersion, "appVersion");
        Intrinsics.checkNotNullParameter(newLastIp, "lastIp");
        Intrinsics.checkNotNullParameter(newCountryCode, "countryCode");
        Intrinsics.checkNotNullParameter(newCountryName, "countryName");
        Intrinsics.checkNotNullParameter(newProvinceCode, "provinceCode");
        Intrinsics.checkNotNullParameter(newProvinceName, "provinceName");
        Intrinsics.checkNotNullParameter(newRegencyCode, "regencyCode");
        Intrinsics.checkNotNullParameter(newRegencyName, "regencyName");
        Intrinsics.checkNotNullParameter(newLocation, "location");
        Intrinsics.checkNotNullParameter(newLastChannelSlug, "lastChannelSlug");
        Intrinsics.checkNotNullParameter(newRosterOrderChannel, "rosterOrderChannel");
        Intrinsics.checkNotNullParameter(newMetadataVisible, "metadataVisible");
        Intrinsics.checkNotNullParameter(newEventLabel, "eventLabel");
        Intrinsics.checkNotNullParameter(newHomeChannels, "homeChannels");
        Intrinsics.checkNotNullParameter(newMessagePresence, "messagePresence");
        // Goes through the constructor, so its own parameter checks run again on the merged
        // values.
        return new ChannelOccupant(newDisplayName, newTransmitting, newAudioLevel, newAudioVisualAligned,
                newAudioPlaying, newId, newUserCode, newUsername, newAddress, newStatusText, newPresenceStatus,
                newBusyReason, newPhoneCallActive, newAvatarUrl, newCallsign, newRoles, newVipActive, newVipExpiresAt,
                newVipBadgeHidden, newVipCrown, newVipNameColor, newVipNameEffect, newVipAura, newCitizen,
                newCanPublish, newCanSubscribe, newTxRestricted, newRxRestricted, newAutoTxRestricted,
                newAutoRxRestricted, newCanModerate, newCanManage, newDevice, newWindowsClient, newOs, newAppVersion,
                newLatencyMs, newGrade, newPoints, newGradeExchangeEnabled, newLikeBalance, newLastIp, newLikeCount,
                newCountryCode, newCountryName, newProvinceCode, newProvinceName, newRegencyCode, newRegencyName,
                newLocation, newProfileCompleted, newPolicyAccepted, newLastChannelSlug, newJoinedAt,
                newJoinedAtVerified, newMediaVerifiedAt, newRosterOrder, newRosterOrderChannel, newMetadataVisible,
                newEventActive, newEventLabel, newEventRank, newEventOrder, newBroadcaster, newHomeChannels,
                newMessagePresence);
    }

    public final float getAudioLevel() {
        return audioLevel;
    }

    public final boolean isBroadcaster() {
        return broadcaster;
    }

    public final String getCallsign() {
        return callsign;
    }

    public final String getDisplayName() {
        return displayName;
    }

    /**
     * Compares every field in declaration order and returns false at the first mismatch;
     * references go through Intrinsics.areEqual, which treats two nulls as equal and otherwise
     * defers to equals, so lists match element by element in order.
     */
    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        // instanceof rejects null and foreign types, and because the class is final no subclass
        // can make the comparison asymmetric.
        if (!(other instanceof ChannelOccupant)) {
            return false;
        }
        ChannelOccupant that = (ChannelOccupant) other;
        if (!Intrinsics.areEqual(displayName, that.displayName)) {
            return false;
        }
        if (transmitting != that.transmitting) {
            return false;
        }
        // Float.compare rather than != makes NaN equal to NaN, matching floatToIntBits in
        // hashCode, and makes 0.0f and -0.0f unequal.
        if (Float.compare(audioLevel, that.audioLevel) != 0) {
            return false;
        }
        if (audioVisualAligned != that.audioVisualAligned) {
            return false;
        }
        if (audioPlaying != that.audioPlaying) {
            return false;
        }
        if (!Intrinsics.areEqual(id, that.id)) {
            return false;
        }
        if (!Intrinsics.areEqual(userCode, that.userCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(username, that.username)) {
            return false;
        }
        if (!Intrinsics.areEqual(address, that.address)) {
            return false;
        }
        if (!Intrinsics.areEqual(statusText, that.statusText)) {
            return false;
        }
        if (!Intrinsics.areEqual(presenceStatus, that.presenceStatus)) {
            return false;
        }
        if (!Intrinsics.areEqual(busyReason, that.busyReason)) {
            return false;
        }
        if (phoneCallActive != that.phoneCallActive) {
            return false;
        }
        if (!Intrinsics.areEqual(avatarUrl, that.avatarUrl)) {
            return false;
        }
        if (!Intrinsics.areEqual(callsign, that.callsign)) {
            return false;
        }
        if (!Intrinsics.areEqual(roles, that.roles)) {
            return false;
        }
        if (vipActive != that.vipActive) {
            return false;
        }
        if (!Intrinsics.areEqual(vipExpiresAt, that.vipExpiresAt)) {
            return false;
        }
        if (vipBadgeHidden != that.vipBadgeHidden) {
            return false;
        }
        if (vipCrown != that.vipCrown) {
            return false;
        }
        if (!Intrinsics.areEqual(vipNameColor, that.vipNameColor)) {
            return false;
        }
        if (vipNameEffect != that.vipNameEffect) {
            return false;
        }
        if (vipAura != that.vipAura) {
            return false;
        }
        if (citizen != that.citizen) {
            return false;
        }
        if (!Intrinsics.areEqual(canPublish, that.canPublish)) {
            return false;
        }
        if (!Intrinsics.areEqual(canSubscribe, that.canSubscribe)) {
            return false;
        }
        if (txRestricted != that.txRestricted) {
            return false;
        }
        if (rxRestricted != that.rxRestricted) {
            return false;
        }
        if (autoTxRestricted != that.autoTxRestricted) {
            return false;
        }
        if (autoRxRestricted != that.autoRxRestricted) {
            return false;
        }
        if (!Intrinsics.areEqual(canModerate, that.canModerate)) {
            return false;
        }
        if (!Intrinsics.areEqual(canManage, that.canManage)) {
            return false;
        }
        if (!Intrinsics.areEqual(device, that.device)) {
            return false;
        }
        if (windowsClient != that.windowsClient) {
            return false;
        }
        if (!Intrinsics.areEqual(os, that.os)) {
            return false;
        }
        if (!Intrinsics.areEqual(appVersion, that.appVersion)) {
            return false;
        }
        if (!Intrinsics.areEqual(latencyMs, that.latencyMs)) {
            return false;
        }
        if (!Intrinsics.areEqual(grade, that.grade)) {
            return false;
        }
        if (!Intrinsics.areEqual(points, that.points)) {
            return false;
        }
        if (gradeExchangeEnabled != that.gradeExchangeEnabled) {
            return false;
        }
        if (!Intrinsics.areEqual(likeBalance, that.likeBalance)) {
            return false;
        }
        if (!Intrinsics.areEqual(lastIp, that.lastIp)) {
            return false;
        }
        if (likeCount != that.likeCount) {
            return false;
        }
        if (!Intrinsics.areEqual(countryCode, that.countryCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(countryName, that.countryName)) {
            return false;
        }
        if (!Intrinsics.areEqual(provinceCode, that.provinceCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(provinceName, that.provinceName)) {
            return false;
        }
        if (!Intrinsics.areEqual(regencyCode, that.regencyCode)) {
            return false;
        }
        if (!Intrinsics.areEqual(regencyName, that.regencyName)) {
            return false;
        }
        if (!Intrinsics.areEqual(location, that.location)) {
            return false;
        }
        if (profileCompleted != that.profileCompleted) {
            return false;
        }
        if (policyAccepted != that.policyAccepted) {
            return false;
        }
        if (!Intrinsics.areEqual(lastChannelSlug, that.lastChannelSlug)) {
            return false;
        }
        if (joinedAt != that.joinedAt) {
            return false;
        }
        if (joinedAtVerified != that.joinedAtVerified) {
            return false;
        }
        if (mediaVerifiedAt != that.mediaVerifiedAt) {
            return false;
        }
        if (rosterOrder != that.rosterOrder) {
            return false;
        }
        if (!Intrinsics.areEqual(rosterOrderChannel, that.rosterOrderChannel)) {
            return false;
        }
        if (!Intrinsics.areEqual(metadataVisible, that.metadataVisible)) {
            return false;
        }
        if (eventActive != that.eventActive) {
            return false;
        }
        if (!Intrinsics.areEqual(eventLabel, that.eventLabel)) {
            return false;
        }
        if (eventRank != that.eventRank) {
            return false;
        }
        if (eventOrder != that.eventOrder) {
            return false;
        }
        if (broadcaster != that.broadcaster) {
            return false;
        }
        if (!Intrinsics.areEqual(homeChannels, that.homeChannels)) {
            return false;
        }
        // Last field checked; a field added to the class must be compared here and also folded
        // into hashCode, or equal occupants could hash differently.
        if (!Intrinsics.areEqual(messagePresence, that.messagePresence)) {
            return false;
        }
        return true;
    }

    public final Integer getGrade() {
        return grade;
    }

    public final String getId() {
        return id;
    }

    public final long getJoinedAt() {
        return joinedAt;
    }

    /**
     * Folds the same fields equals compares into one int, in declaration order with multiplier 31;
     * booleans add 1231 for true and 1237 for false, the values Boolean.hashCode returns.
     */
    @Override
    public final int hashCode() {
        // displayName is dereferenced without a null guard, as are roles, metadataVisible,
        // homeChannels and messagePresence further down, so hashing an instance with null in any
        // of them throws a NullPointerException.
        int result = displayName.hashCode() * 31;
        result = (result + (transmitting ? 1231 : 1237)) * 31;
        // floatToIntBits gives the same bits for every NaN, in line with Float.compare in equals.
        // Worked step: with running value r, audioVisualAligned true and audioPlaying false, this
        // computes (((bits + r) * 31 + 1231) * 31 + 1237) * 31.
        result = (((Float.floatToIntBits(audioLevel) + result) * 31 + (audioVisualAligned ? 1231 : 1237)) * 31
                + (audioPlaying ? 1231 : 1237)) * 31;
        // String fields are mixed through HashUtils.combine with the running result and 31; the
        // order of these calls is part of the resulting value, so reordering them changes every
        // hash.
        result = HashUtils.combine(id, result, 31);
        result = HashUtils.combine(userCode, result, 31);
        result = HashUtils.combine(username, result, 31);
        result = HashUtils.combine(address, result, 31);
        result = HashUtils.combine(statusText, result, 31);
        result = HashUtils.combine(presenceStatus, result, 31);
        result = (HashUtils.combine(busyReason, result, 31) + (phoneCallActive ? 1231 : 1237)) * 31;
        result = HashUtils.combine(avatarUrl, result, 31);
        result = HashUtils.combine(callsign, result, 31);
        result = ((roles.hashCode() + result) * 31 + (vipActive ? 1231 : 1237)) * 31;
        // vipExpiresAt is guarded and adds 0 when null, so an occupant without an expiry still
        // hashes.
        result = (((result + (vipExpiresAt == null ? 0 : vipExpiresAt.hashCode())) * 31
                + (vipBadgeHidden ? 1231 : 1237)) * 31 + vipCrown) * 31;
        result = (((HashUtils.combine(vipNameColor, result, 31) + vipNameEffect) * 31 + vipAura) * 31
                + (citizen ? 1231 : 1237)) * 31;
        // Nullable Booleans add 0 for null, so null and false hash differently:
        // Boolean.TRUE.hashCode() is 1231 and Boolean.FALSE.hashCode() is 1237.
        result = (result + (canPublish == null ? 0 : canPublish.hashCode())) * 31;
        result = (((((result + (canSubscribe == null ? 0 : canSubscribe.hashCode())) * 31
                + (txRestricted ? 1231 : 1237)) * 31 + (rxRestricted ? 1231 : 1237)) * 31
                + (autoTxRestricted ? 1231 : 1237)) * 31 + (autoRxRestricted ? 1231 : 1237)) * 31;
        result = (result + (canModerate == null ? 0 : canModerate.hashCode())) * 31;
        result = (result + (canManage == null ? 0 : canManage.hashCode())) * 31;
        result = (HashUtils.combine(device, result, 31) + (windowsClient ? 1231 : 1237)) * 31;
        result = HashUtils.combine(os, result, 31);
        result = HashUtils.combine(appVersion, result, 31);
        result = (result + (latencyMs == null ? 0 : latencyMs.hashCode())) * 31;
        result = (result + (grade == null ? 0 : grade.hashCode())) * 31;
        result = ((result + (points == null ? 0 : points.hashCode())) * 31 + (gradeExchangeEnabled ? 1231 : 1237))
                * 31;
        result = (result + (likeBalance == null ? 0 : likeBalance.hashCode())) * 31;
        result = (HashUtils.combine(lastIp, result, 31) + likeCount) * 31;
        result = HashUtils.combine(countryCode, result, 31);
        result = HashUtils.combine(countryName, result, 31);
        result = HashUtils.combine(provinceCode, result, 31);
        result = HashUtils.combine(provinceName, result, 31);
        result = HashUtils.combine(regencyCode, result, 31);
        result = HashUtils.combine(regencyName, result, 31);
        result = ((HashUtils.combine(location, result, 31) + (profileCompleted ? 1231 : 1237)) * 31
                + (policyAccepted ? 1231 : 1237)) * 31;
        result = HashUtils.combine(lastChannelSlug, result, 31);
        // Longs fold as (int) (v ^ v >>> 32), where >>> binds tighter than ^. Example: joinedAt =
        // 0x100000001 gives 0x100000001 ^ 0x1 = 0x100000000, whose low 32 bits are 0, so it adds
        // 0.
        result = ((result + (int) (joinedAt ^ joinedAt >>> 32)) * 31 + (joinedAtVerified ? 1231 : 1237)) * 31;
        // mediaVerifiedAt and rosterOrder are folded into the running value first, and that value
        // is the second argument passed to HashUtils.combine along with rosterOrderChannel.
        result = HashUtils.combine(rosterOrderChannel, ((result + (int) (mediaVerifiedAt ^ mediaVerifiedAt >>> 32))
                * 31 + (int) (rosterOrder ^ rosterOrder >>> 32)) * 31, 31);
        result = ((metadataVisible.hashCode() + result) * 31 + (eventActive ? 1231 : 1237)) * 31;
        result = (HashUtils.combine(eventLabel, result, 31) + eventRank) * 31;
        result = ((result + (int) (eventOrder ^ eventOrder >>> 32)) * 31 + (broadcaster ? 1231 : 1237)) * 31;
        result = (homeChannels.hashCode() + result) * 31;
        // messagePresence ends the chain and is added without a trailing multiply by 31.
        return messagePresence.hashCode() + result;
    }

    public final boolean getJoinedAtVerified() {
        return joinedAtVerified;
    }

    public final Integer getPoints() {
        return points;
    }

    public final String getPresenceStatus() {
        return presenceStatus;
    }

    public final long getRosterOrder() {
        return rosterOrder;
    }

    public final String getRosterOrderChannel() {
        return rosterOrderChannel;
    }

    /**
     * Reports activity, not only the raw flag: true when transmitting is set, or when
     * audioVisualAligned and audioPlaying are both true, since && binds tighter than ||. Example:
     * false, true, true gives true, while false, true, false gives false.
     */
    public final boolean isTransmitting() {
        return transmitting || audioVisualAligned && audioPlaying;
    }

    /**
     * Case-sensitive prefix test on id, because the third argument turns ignoreCase off:
     * "jingle:intro" matches and "Jingle:intro" does not.
     */
    public final boolean isJingle() {
        return StringsKt.startsWith(id, "jingle:", false);
    }

    /**
     * Builds a new JSONObject on every call; transmitting and messagePresence are not written, and
     * eventLabel, eventRank and eventOrder appear only inside eventStatus.
     */
    public final JSONObject toJson() {
        // Any Throwable raised while building the tree, such as a JSONException from org.json
        // rejecting a NaN or infinite audioLevel, is passed on unchanged.
        try {
            JSONObject jsonObject = new JSONObject();
            Iterable channels;
            // collectionSizeOrDefault returns a Collection's size and 10 otherwise, so the list is
            // presized to the number of home channels; the assignment inside the call keeps
            // homeChannels in channels for the loop.
            Collection collection = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(channels = this.homeChannels, 10));
            // The unchecked cast means an element that is not a HomeChannel fails here; each
            // element becomes an object with slug, code and name keys.
            for (HomeChannel homeChannel : (Iterable<HomeChannel>) channels) {
                collection.add(new JSONObject().put("slug", homeChannel.slug).put("code", homeChannel.code)
                        .put("name", homeChannel.name));
            }
            // Values go in through org.json's put overloads: a primitive keeps its type, while a
            // null String, Boolean or Integer removes the key instead of storing null, so a null
            // canPublish, for example, leaves no canPublish key at all.
            JSONObject result = jsonObject.put("homeChannels", new JSONArray(collection)).put("id", id)
                    .put("displayName", displayName).put("userCode", userCode).put("username", username)
                    .put("address", address).put("statusText", statusText).put("presenceStatus", presenceStatus)
                    .put("busyReason", busyReason).put("phoneCallActive", phoneCallActive).put("avatarUrl", avatarUrl)
                    .put("callsign", callsign).put("roles", new JSONArray(roles)).put("vipExpiresAt", vipExpiresAt)
                    .put("vipBadgeHidden", vipBadgeHidden).put("vipActive", vipActive).put("citizen", citizen)
                    .put("vipCrown", vipCrown).put("vipNameColor", vipNameColor).put("vipNameEffect", vipNameEffect)
                    .put("vipAura", vipAura).put("canPublish", canPublish).put("canSubscribe", canSubscribe)
                    .put("txRestricted", txRestricted).put("rxRestricted", rxRestricted)
                    .put("broadcaster", broadcaster).put("autoTxRestricted", autoTxRestricted)
                    .put("autoRxRestricted", autoRxRestricted).put("canModerate", canModerate)
                    .put("canManage", canManage).put("device", device).put("os", os)
                    .put("windowsClient", windowsClient).put("appVersion", appVersion).put("latencyMs", latencyMs)
                    .put("grade", grade).put("points", points).put("gradeExchangeEnabled", gradeExchangeEnabled)
                    .put("likeBalance", likeBalance).put("lastIp", lastIp).put("likeCount", likeCount)
                    .put("countryCode", countryCode).put("countryName", countryName).put("provinceCode", provinceCode)
                    .put("provinceName", provinceName).put("regencyCode", regencyCode)
                    .put("regencyName", regencyName).put("location", location).put("policyAccepted", policyAccepted)
                    .put("profileCompleted", profileCompleted).put("lastChannelSlug", lastChannelSlug)
                    .put("audioPlaying", audioPlaying).put("audioVisualAligned", audioVisualAligned)
                    .put("audioLevel", Float.valueOf(audioLevel)).put("joinedAt", joinedAt)
                    .put("joinedAtVerified", joinedAtVerified).put("mediaVerifiedAt", mediaVerifiedAt)
                    .put("rosterOrder", rosterOrder).put("rosterOrderChannel", rosterOrderChannel)
                    .put("eventActive", eventActive);
            // JSONObject.NULL, unlike Java null, keeps the key present with a JSON null value.
            // isBlank treats "" and "   " alike and both give eventStatus null, while a label such
            // as "Final" gives an object holding label, rank and order.
            String label = this.eventLabel;
            return result.put("eventStatus",
                    StringsKt.isBlank(label) ? JSONObject.NULL
                            : new JSONObject().put("label", label).put("rank", eventRank).put("order", eventOrder))
                    .put("metadataVisible", new JSONArray(CollectionsKt.toList(metadataVisible)));
        } catch (Throwable thrown) {
            // rethrow never returns; its RuntimeException return type only lets the call sit in a
            // throw statement, so the compiler sees the catch branch end.
            throw rethrow(thrown);
        }
    }

    /**
     * Lists every field in constructor order as name=value pairs after "ChannelOccupant("; the
     * builder, messagePresence and the closing parenthesis are handed to HashUtils.finish, whose
     * result is returned.
     */
    @Override
    public final String toString() {
        return HashUtils.finish(new StringBuilder("ChannelOccupant(displayName=").append(displayName)
                .append(", transmitting=").append(transmitting).append(", audioLevel=").append(audioLevel)
                .append(", audioVisualAligned=").append(audioVisualAligned).append(", audioPlaying=")
                .append(audioPlaying).append(", id=").append(id).append(", userCode=").append(userCode)
                .append(", username=").append(username).append(", address=").append(address)
                .append(", statusText=").append(statusText).append(", presenceStatus=").append(presenceStatus)
                .append(", busyReason=").append(busyReason).append(", phoneCallActive=").append(phoneCallActive)
                .append(", avatarUrl=").append(avatarUrl).append(", callsign=").append(callsign).append(", roles=")
                .append(roles).append(", vipActive=").append(vipActive).append(", vipExpiresAt=").append(vipExpiresAt)
                .append(", vipBadgeHidden=").append(vipBadgeHidden).append(", vipCrown=").append(vipCrown)
                .append(", vipNameColor=").append(vipNameColor).append(", vipNameEffect=").append(vipNameEffect)
                .append(", vipAura=").append(vipAura).append(", citizen=").append(citizen).append(", canPublish=")
                .append(canPublish).append(", canSubscribe=").append(canSubscribe).append(", txRestricted=")
                .append(txRestricted).append(", rxRestricted=").append(rxRestricted).append(", autoTxRestricted=")
                .append(autoTxRestricted).append(", autoRxRestricted=").append(autoRxRestricted)
                .append(", canModerate=").append(canModerate).append(", canManage=").append(canManage)
                .append(", device=").append(device).append(", windowsClient=").append(windowsClient).append(", os=")
                .append(os).append(", appVersion=").append(appVersion).append(", latencyMs=").append(latencyMs)
                .append(", grade=").append(grade).append(", points=").append(points)
                .append(", gradeExchangeEnabled=").append(gradeExchangeEnabled).append(", likeBalance=")
                .append(likeBalance).append(", lastIp=").append(lastIp).append(", likeCount=").append(likeCount)
                .append(", countryCode=").append(countryCode).append(", countryName=").append(countryName)
                .append(", provinceCode=").append(provinceCode).append(", provinceName=").append(provinceName)
                .append(", regencyCode=").append(regencyCode).append(", regencyName=").append(regencyName)
                .append(", location=").append(location).append(", profileCompleted=").append(profileCompleted)
                .append(", policyAccepted=").append(policyAccepted).append(", lastChannelSlug=")
                .append(lastChannelSlug).append(", joinedAt=").append(joinedAt).append(", joinedAtVerified=")
                .append(joinedAtVerified).append(", mediaVerifiedAt=").append(mediaVerifiedAt)
                .append(", rosterOrder=").append(rosterOrder).append(", rosterOrderChannel=")
                .append(rosterOrderChannel).append(", metadataVisible=").append(metadataVisible)
                .append(", eventActive=").append(eventActive).append(", eventLabel=").append(eventLabel)
                .append(", eventRank=").append(eventRank).append(", eventOrder=").append(eventOrder)
                .append(", broadcaster=").append(broadcaster).append(", homeChannels=").append(homeChannels)
                .append(", messagePresence="), messagePresence, ")");
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // Because T is erased, the cast does nothing at run time and the same throwable object
        // propagates as it is, with its type and stack trace unchanged.
        throw (T) thrown;
    }
}
