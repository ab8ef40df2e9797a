/*
 * Immutable value type for one admin account: six string fields and a roles value, all set once by
 * the constructor. Equality, hashing and the text form are each built from all seven fields, so
 * two instances holding the same values act as the same map key or set element.
 */
package app.ptt;

import java.util.List;
import util.HashUtils;

public final class AdminAccount {
    public final String id;
    public final String userCode;
    public final String username;
    public final String displayName;
    public final String callsign;
    public final String status;
    /**
     * Declared as Object but assigned the constructor's List, so equals and hashCode below rely on
     * that list's own equality, which for a List compares elements in order.
     */
    public final Object roles;

    public AdminAccount(String id, String userCode, String username, String displayName, String callsign, String status, List list) {
        this.id = id;
        this.userCode = userCode;
        this.username = username;
        this.displayName = displayName;
        this.callsign = callsign;
        this.status = status;
        this.roles = list;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (other instanceof AdminAccount) {
            AdminAccount adminPackage = (AdminAccount) other;
            return this.id.equals(adminPackage.id) && this.userCode.equals(adminPackage.userCode) && this.username.equals(adminPackage.username) && this.displayName.equals(adminPackage.displayName) && this.callsign.equals(adminPackage.callsign) && this.status.equals(adminPackage.status) && this.roles.equals(adminPackage.roles);
        }
        return false;
    }

    /**
     * Uses the same seven fields as equals, which keeps equal accounts hashing alike.
     */
    @Override
    public final int hashCode() {
        return this.roles.hashCode() + HashUtils.combine(this.status, HashUtils.combine(this.callsign, HashUtils.combine(this.displayName, HashUtils.combine(this.username, HashUtils.combine(this.userCode, this.id.hashCode() * 31, 31), 31), 31), 31), 31);
    }

    @Override
    public final String toString() {
        return "AdminAccount(id=" + this.id + ", userCode=" + this.userCode + ", username=" + this.username + ", displayName=" + this.displayName + ", callsign=" + this.callsign + ", status=" + this.status + ", roles=" + this.roles + ")";
    }
}
