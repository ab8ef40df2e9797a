package app.ptt;

import org.json.JSONObject;

/** Result of a moderation request (ModerationMenu action buttons): the server's response, if any. */
public final class PttApiResult {
    public final JSONObject response;

    public PttApiResult(JSONObject response) {
        this.response = response;
    }
}
