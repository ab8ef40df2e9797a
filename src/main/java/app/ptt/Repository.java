package app.ptt;

import android.content.SharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Data access the main screen's loops share: the channel's stage-action events, the stored session
 * and the per-channel selection. Callers run these calls off the main thread.
 */
public final class Repository {
    public final ApiClient api;
    public final SessionStore store;
    public final SharedPreferences prefs;

    public Repository(ApiClient api, SessionStore store, SharedPreferences prefs) {
        this.api = api;
        this.store = store;
        this.prefs = prefs;
    }

    /** A page of stage-action events: the cursor to send next (null when absent) and the events. */
    public static final class ChannelEvents {
        public final String since;
        public final List<StageActionEvent> events;

        public ChannelEvents(String since, List<StageActionEvent> events) {
            this.since = since;
            this.events = events;
        }
    }

    /** Stage-action events of a channel with an id above after (ConnectionPollTask). */
    public ChannelEvents fetchChannelEvents(String token, String slug, long after) throws Exception {
        JSONObject response = api.requestJson("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/stage-actions?after=" + after, "GET", null, token);
        JSONArray events = response.getJSONArray("events");
        ArrayList<StageActionEvent> list = new ArrayList<>(events.length());
        for (int i = 0; i < events.length(); i++) {
            JSONObject event = events.getJSONObject(i);
            list.add(new StageActionEvent(event.optLong("id"), ChannelUtils.optStringOrEmpty(event, "senderId"),
                    ChannelUtils.optStringOrEmpty(event, "senderName"), event.optInt("action"), event.optBoolean("vip"),
                    ChannelUtils.optStringOrEmpty(event, "createdAt")));
        }
        String next = response.optString("nextSince");
        return new ChannelEvents(next.trim().isEmpty() ? null : next, list);
    }

    /**
     * The stored session ("token", "profile"), or null when none is stored (SessionRestoreTask). The
     * session file is sealed with the store's own key pair, so keyPair is not needed to read it.
     */
    public JSONObject refreshToken(Object keyPair) {
        return store.readSession();
    }

    /** Stores the profile id as the selection for a channel (SaveSelectionCoroutine). */
    public void saveSelection(String slug, String id) {
        prefs.edit().putString("selection_" + slug, id).apply();
    }
}
