package app.ptt;

import java.util.List;

/**
 * One page of a channel's stage-action feed: the events after the caller's cursor (oldest first)
 * and the cursor for the next poll, null when the server gave none.
 */
public final class StageActionPage {
    public final String nextSince;
    public final List<StageActionEvent> events;

    public StageActionPage(String nextSince, List<StageActionEvent> events) {
        this.nextSince = nextSince;
        this.events = events;
    }
}
