/*
 * An immutable value holding one server reply: status, text, two cooldown strings, raw bytes, a
 * retry-after count, a server date string and a receive time as a Long. equals compares all eight
 * fields. hashCode adds 0 for each of the six nullable fields that is null. toString prints the
 * value as "Reply(...)".
 */
package app.ptt;

import java.util.Arrays;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

public final class ReplyResult {

    public ReplyResult(int status, String text, String cooldownPolicy, String cooldown, byte[] bytes, Integer retryAfterSeconds, String serverDate, Long serverReceivedNanos) {
        this.status = status;
        this.text = text;
        this.cooldownPolicy = cooldownPolicy;
        this.cooldown = cooldown;
        this.bytes = bytes;
        this.retryAfterSeconds = retryAfterSeconds;
        this.serverDate = serverDate;
        this.serverReceivedNanos = serverReceivedNanos;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ReplyResult)) {
            return false;
        }
        // Intrinsics.areEqual is null-aware equals: two nulls are equal, and otherwise the left
        // side's equals decides.
        ReplyResult other = (ReplyResult) o;
        int status = other.status;
        if (this.status != status) {
            return false;
        }
        if (!Intrinsics.areEqual(text, other.text)) {
            return false;
        }
        if (!Intrinsics.areEqual(cooldownPolicy, other.cooldownPolicy)) {
            return false;
        }
        if (!Intrinsics.areEqual(cooldown, other.cooldown)) {
            return false;
        }
        // For byte arrays, equals is reference identity. Two results whose arrays hold the same
        // content but are different arrays compare unequal, while hashCode still hashes the
        // content.
        if (!Intrinsics.areEqual(bytes, other.bytes)) {
            return false;
        }
        if (!Intrinsics.areEqual(retryAfterSeconds, other.retryAfterSeconds)) {
            return false;
        }
        if (!Intrinsics.areEqual(serverDate, other.serverDate)) {
            return false;
        }
        if (!Intrinsics.areEqual(serverReceivedNanos, other.serverReceivedNanos)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Each field is folded in with a multiplier of 31. Example: status 200 starts the chain at
        // 6200.
        int h = status * 31;
        int withText = HashUtils.combine(text, h, 31);
        String cooldownPolicy = this.cooldownPolicy;
        int h1 = (withText + (cooldownPolicy == null ? 0 : cooldownPolicy.hashCode())) * 31;
        String cooldown = this.cooldown;
        int h2 = (h1 + (cooldown == null ? 0 : cooldown.hashCode())) * 31;
        byte[] bytes = this.bytes;
        // Arrays.hashCode hashes the content, so the hash follows changes to the shared array.
        int h3 = (h2 + (bytes == null ? 0 : Arrays.hashCode(bytes))) * 31;
        Integer retryAfterSeconds = this.retryAfterSeconds;
        int h4 = (h3 + (retryAfterSeconds == null ? 0 : retryAfterSeconds.hashCode())) * 31;
        String serverDate = this.serverDate;
        int h5 = (h4 + (serverDate == null ? 0 : serverDate.hashCode())) * 31;
        Long serverReceivedNanos = this.serverReceivedNanos;
        return h5 + (serverReceivedNanos != null ? serverReceivedNanos.hashCode() : 0);
    }

    @Override
    public final String toString() {
        // Arrays.toString prints the contents, e.g. "[1, 2]", or "null" for a null array.
        String bytesText = Arrays.toString(bytes);
        StringBuilder builder = new StringBuilder("Reply(status=");
        builder.append(status);
        builder.append(", text=");
        builder.append(text);
        builder.append(", cooldownPolicy=");
        builder.append(cooldownPolicy);
        builder.append(", cooldown=");
        HashUtils.appendAll(builder, cooldown, ", bytes=", bytesText, ", retryAfterSeconds=");
        // retryAfterSeconds, serverDate and serverReceivedNanos are appended by hand after
        // HashUtils.appendAll, so the field order in the output matches the constructor order.
        return builder.append(retryAfterSeconds).append(", serverDate=").append(serverDate).append(", serverReceivedNanos=").append(serverReceivedNanos)
                .append(")").toString();
    }

    public final int status;
    public final String text;
    public final String cooldownPolicy;
    public final String cooldown;
    /**
     * The constructor stores the caller's array reference as is.
     */
    public final byte[] bytes;
    public final Integer retryAfterSeconds;
    public final String serverDate;
    public final Long serverReceivedNanos;
}
