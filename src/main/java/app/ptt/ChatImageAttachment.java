/*
 * Holds one immutable chat image attachment record and decides whether it has expired, either from
 * its own flag or by comparing its parsed expiry timestamp with the current clock; equality and
 * hashing cover all five fields.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;

public final class ChatImageAttachment {

    public final String id;
    public final int width;
    public final int height;
    public final String expiresAt;
    public final boolean expired;

    public ChatImageAttachment(String id, int width, int height, String expiresAt, boolean expired) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.expiresAt = expiresAt;
        this.expired = expired;
    }

    /**
     * The explicit flag wins. Otherwise expiresAt is parsed and counts as expired when it is at or
     * before the clock read on entry, so a value of 1000 checked at 1500 gives true. A null parse
     * result or any thrown error gives false.
     */
    public static boolean isExpired(ChatImageAttachment chatImageAttachment) {
        long currentTimeMillis = System.currentTimeMillis();
        if (chatImageAttachment.expired) {
            return true;
        }
        try {
            Number value = PreferenceStore.parseTimestamp(chatImageAttachment.expiresAt);
            return value != null && value.longValue() <= currentTimeMillis;
        } catch (Throwable t) {
            ResultKt.createFailure(t);
            return false;
        }
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof ChatImageAttachment)) {
            return false;
        }
        ChatImageAttachment chatImageAttachment = (ChatImageAttachment) other;
        if (!Intrinsics.areEqual(this.id, chatImageAttachment.id)) {
            return false;
        }
        if (this.width != chatImageAttachment.width) {
            return false;
        }
        if (this.height != chatImageAttachment.height) {
            return false;
        }
        if (!Intrinsics.areEqual(this.expiresAt, chatImageAttachment.expiresAt)) {
            return false;
        }
        return this.expired == chatImageAttachment.expired;
    }

    @Override
    public int hashCode() {
        int iHashCode = ((((this.id.hashCode() * 31) + this.width) * 31) + this.height) * 31;
        // 1231 and 1237 are the values Boolean.hashCode uses, so the expired flag folds in the
        // same way a boxed boolean would.
        return (iHashCode + this.expiresAt.hashCode()) * 31 + (this.expired ? 1231 : 1237);
    }

    @Override
    public String toString() {
        return "ChatImageAttachment(id=" + this.id + ", width=" + this.width + ", height=" + this.height + ", expiresAt=" + this.expiresAt + ", expired=" + this.expired + ")";
    }
}
