/*
 * Holds an author, an excerpt and a body as one immutable value with field-wise equality, hashing
 * and a readable text form.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

import util.HashUtils;

public final class ParsedBody {

    public final String author;

    public final String excerpt;

    public final String body;

    public ParsedBody(String author, String excerpt, String body) {
        // Only body is checked for null; author and excerpt are stored as given.
        Intrinsics.checkNotNullParameter(body, "body");
        this.author = author;
        this.excerpt = excerpt;
        this.body = body;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof ParsedBody) {
                ParsedBody parsed = (ParsedBody) other;
                // areEqual is null-safe, so two nulls in the same field count as equal.
                if (Intrinsics.areEqual(this.author, parsed.author)
                        && Intrinsics.areEqual(this.excerpt, parsed.excerpt)
                        && Intrinsics.areEqual(this.body, parsed.body)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        int result = this.author.hashCode() * 31;
        // The excerpt is folded in through HashUtils.combine with multiplier 31 before the body's
        // hash is added.
        result = HashUtils.combine(excerpt, result, 31);
        return result + this.body.hashCode();
    }

    @Override
    public String toString() {
        return "Parsed(author="
                + this.author
                + ", excerpt="
                + this.excerpt
                + ", body="
                + this.body
                + ")";
    }
}
