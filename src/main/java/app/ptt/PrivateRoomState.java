/*
 * Holds an immutable snapshot of a room's private-mode state: visibility mode, activity flag,
 * generation, the caller's rights and invitation, and the member ids and names. equals, hashCode
 * and toString each cover all ten fields in the same order, so equal snapshots hash alike.
 */
package app.ptt;

import java.util.List;
import java.util.Set;

import kotlin.collections.EmptyList;
import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public final class PrivateRoomState {
    public final String visibilityMode;
    public final boolean active;
    public final int generation;
    public final boolean canManage;
    public final boolean selfInPrivate;
    public final boolean selfInvited;
    public final String selfInviteMode;
    public final String invitedByName;
    public final Set<String> memberIds;
    public final List<String> memberNames;

    public PrivateRoomState() {
        // Default: mode "visible", inactive, generation 0, no rights or invitation, empty strings,
        // and member collections EmptySet.INSTANCE and EmptyList.INSTANCE.
        this("visible", false, 0, false, false, false, "", "", EmptySet.INSTANCE, EmptyList.INSTANCE);
    }

    /**
     * No null checks are made. hashCode calls hashCode on the three strings and both collections,
     * so a null in any of them makes hashCode throw NullPointerException, while equals
     * (Intrinsics.areEqual) accepts it.
     */
    public PrivateRoomState(String visibilityMode, boolean active, int generation, boolean canManage, boolean selfInPrivate, boolean selfInvited, String selfInviteMode, String invitedByName, Set<String> memberIds, List<String> memberNames) {
        this.visibilityMode = visibilityMode;
        this.active = active;
        this.generation = generation;
        this.canManage = canManage;
        this.selfInPrivate = selfInPrivate;
        this.selfInvited = selfInvited;
        this.selfInviteMode = selfInviteMode;
        this.invitedByName = invitedByName;
        this.memberIds = memberIds;
        this.memberNames = memberNames;
    }

    public final boolean isActive() {
        return this.active;
    }

    public final boolean isSelfInPrivate() {
        return this.selfInPrivate;
    }

    public final boolean isSelfInvited() {
        return this.selfInvited;
    }

    public final int getGeneration() {
        return this.generation;
    }

    @Override
    public String toString() {
        return "PrivateRoomState(visibilityMode=" + this.visibilityMode + ", active=" + this.active + ", generation=" + this.generation + ", canManage=" + this.canManage + ", selfInPrivate=" + this.selfInPrivate + ", selfInvited=" + this.selfInvited + ", selfInviteMode=" + this.selfInviteMode + ", invitedByName=" + this.invitedByName + ", memberIds=" + this.memberIds + ", memberNames=" + this.memberNames + ")";
    }

    @Override
    public int hashCode() {
        // Booleans add 1231 for true and 1237 for false, as Boolean.hashCode does. Each step
        // multiplies by 31, and int overflow wraps silently. The active flag ends up weighted by
        // 31^8, so two states differing only in active differ in hash by 6 * 31^8, modulo 2^32.
        int hash = (((((this.visibilityMode.hashCode() * 31 + (this.active ? 1231 : 1237)) * 31 + this.generation) * 31 + (this.canManage ? 1231 : 1237)) * 31
                + (this.selfInPrivate ? 1231 : 1237)) * 31 + (this.selfInvited ? 1231 : 1237)) * 31;
        int hash2 = (hash + this.selfInviteMode.hashCode()) * 31;
        int hash3 = (hash2 + this.invitedByName.hashCode()) * 31;
        int hash4 = (this.memberIds.hashCode() + hash3) * 31;
        return this.memberNames.hashCode() + hash4;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PrivateRoomState)) {
            return false;
        }
        PrivateRoomState privateRoomState = (PrivateRoomState) obj;
        // The collections are compared with their own equals, so under the Set and List contracts
        // the default EmptySet equals any empty Set of ids.
        if (!Intrinsics.areEqual(this.visibilityMode, privateRoomState.visibilityMode) || this.active != privateRoomState.active || this.generation != privateRoomState.generation || this.canManage != privateRoomState.canManage || this.selfInPrivate != privateRoomState.selfInPrivate || this.selfInvited != privateRoomState.selfInvited || !Intrinsics.areEqual(this.selfInviteMode, privateRoomState.selfInviteMode) || !Intrinsics.areEqual(this.invitedByName, privateRoomState.invitedByName) || !Intrinsics.areEqual(this.memberIds, privateRoomState.memberIds) || !Intrinsics.areEqual(this.memberNames, privateRoomState.memberNames)) {
            return false;
        }
        return true;
    }
}
