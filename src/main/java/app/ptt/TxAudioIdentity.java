/*
 * Value type combining token, account, slug and epoch. Two instances are equal only when all four
 * fields match, and the hash is built from the same four fields.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class TxAudioIdentity {
    public final String account;
    public final String slug;
    public final String token;
    public final int epoch;

    public TxAudioIdentity(String token, String account, int epoch, String slug) {
        // Only token and slug are checked for null; account is not.
        Intrinsics.checkNotNullParameter(token, "token");
        Intrinsics.checkNotNullParameter(slug, "slug");
        this.token = token;
        this.account = account;
        this.slug = slug;
        this.epoch = epoch;
    }

    @Override
    public final boolean equals(Object other) {
        boolean match = false;
        if (this == other) {
            return true;
        }
        if (!(other instanceof TxAudioIdentity)) {
            return false;
        }
        TxAudioIdentity that = (TxAudioIdentity) other;
        // The three strings are compared with null-aware equality, then epoch is compared.
        // Example: identical strings with epochs 3 and 4 are not equal.
        if (Intrinsics.areEqual(this.token, that.token) && Intrinsics.areEqual(this.account, that.account) && Intrinsics.areEqual(this.slug, that.slug)) {
            match = true;
        }
        if (match && this.epoch == that.epoch) {
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int hashCode = this.token.hashCode();
        // Combines the four hashes with multiplier 31 in the order token, account, slug, epoch,
        // matching the fields that equals compares.
        return (((((hashCode * 31) + this.account.hashCode()) * 31) + this.slug.hashCode()) * 31) + Integer.hashCode(this.epoch);
    }

    @Override
    public final String toString() {
        String n = this.token;
        String n2 = this.account;
        String n3 = this.slug;
        int n4 = this.epoch;
        return "TxAudioIdentity(token=" + n + ", account=" + n2 + ", slug=" + n3 + ", epoch=" + n4 + ")";
    }
}
