/*
 * Value holder for a page of events plus its since marker, with equality, hashing and text built
 * from both fields the way a Kotlin data class does.
 */
package app.ptt;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class EventPage {

    public final ArrayList events;
    public final String since;

    /**
     * events must be non-null, because equals and hashCode call it directly; since may be null.
     */
    public EventPage(String since, ArrayList events) {
        this.events = events;
        this.since = since;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof EventPage)) {
            return false;
        }
        EventPage eventPage = (EventPage) obj;
        return this.events.equals(eventPage.events) && Intrinsics.areEqual(this.since, eventPage.since);
    }

    public final int hashCode() {
        int hashCode = this.events.hashCode() * 31;
        String str = this.since;
        // A null since contributes 0 to the hash.
        return hashCode + (str == null ? 0 : str.hashCode());
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("EventPage(events=");
        sb.append(this.events);
        sb.append(", since=");
        sb.append(this.since);
        sb.append(")");
        return sb.toString();
    }
}
