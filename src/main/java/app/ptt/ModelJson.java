package app.ptt;

import org.json.JSONObject;

/**
 * The stored-JSON readers the conversation store uses, under the names it calls them by. Each is
 * ChannelUtils' reader, which it hands the call to.
 */
public final class ModelJson {
    private ModelJson() {
    }

    /** A player session stored as JSON; unreadable text gives an empty session. */
    public static MediaPlayerSession parseSession(String json) {
        return ChannelUtils.parsePlaylist(json);
    }

    /** The part of a mixed session that is radio (remoteOnly, https links) or local files. */
    public static MediaPlayerSession splitSession(MediaPlayerSession session, boolean remoteOnly) {
        return ChannelUtils.filterPlaylistSources(session, remoteOnly);
    }

    /** A stored user profile. */
    public static ChannelOccupant parseOccupant(JSONObject object) {
        return ChannelUtils.parseOccupant(object);
    }
}
