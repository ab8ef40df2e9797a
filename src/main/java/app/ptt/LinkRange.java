/*
 * Holds an immutable link span: a start and an end offset with its url, compared and hashed field
 * by field.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;


public final class LinkRange {
    public final int start;

    public final int end;

    public final String url;

    public LinkRange(String url, int start, int end) {
        Intrinsics.checkNotNullParameter(url, "url");
        this.start = start;
        this.end = end;
        this.url = url;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof LinkRange) {
                LinkRange link = (LinkRange) other;
                if (this.start == link.start
                        && this.end == link.end
                        && Intrinsics.areEqual(this.url, link.url)) {
                    return true;
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Example: start 2 and end 5 give (2*31+5)*31 = 2077, and the url's hash is added to that.
        int result = (this.start * 31 + this.end) * 31;
        return result + this.url.hashCode();
    }

    @Override
    public String toString() {
        return "Link(start=" + this.start + ", end=" + this.end + ", url=" + this.url + ")";
    }
}
