/*
 * Holds a download request's url, user agent, content disposition and MIME type, and bases
 * equality, hashing and the text form on all four fields. hashCode dereferences url, so url must
 * be non-null, while disposition and mime may be null.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

public final class PendingDownload {
    public final String url;
    public final String userAgent;
    public final String disposition;
    public final String mime;

    public PendingDownload(String str, String str2, String str3, String str4) {
        this.url = str;
        this.userAgent = str2;
        this.disposition = str3;
        this.mime = str4;
    }

    @Override // java.lang.Object

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof PendingDownload)) {
            return false;
        }
        PendingDownload pendingDownload = (PendingDownload) obj;
        // Intrinsics.areEqual is null-safe, so two nulls in the same field compare equal.
        return Intrinsics.areEqual(this.url, pendingDownload.url) && Intrinsics.areEqual(this.userAgent, pendingDownload.userAgent) && Intrinsics.areEqual(this.disposition, pendingDownload.disposition) && Intrinsics.areEqual(this.mime, pendingDownload.mime);
    }

    @Override // java.lang.Object

    public int hashCode() {
        // url's hash times 31 is combined with userAgent; disposition and mime are then folded in
        // with multiplier 31, and a null adds 0.
        int iCombineHash = HashUtils.combine(this.userAgent, this.url.hashCode() * 31, 31);
        String str = this.disposition;
        int iHashCode = (iCombineHash + (str == null ? 0 : str.hashCode())) * 31;
        String str2 = this.mime;
        return iHashCode + (str2 != null ? str2.hashCode() : 0);
    }

    @Override // java.lang.Object

    public String toString() {
        return HashUtils.finish(new StringBuilder("PendingDownload(url=").append(this.url).append(", userAgent=").append(this.userAgent).append(", disposition=").append(this.disposition).append(", mime="), this.mime, ")");
    }
}
