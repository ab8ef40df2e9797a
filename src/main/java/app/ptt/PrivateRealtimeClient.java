package app.ptt;

import kotlin.Pair;
import ptt.Channel;

/**
 * Puts a picked user into a channel's private room (PrivateRoomJoinCoroutine). The pick is a
 * (user id, display name) pair from the room's candidate list; mode is the pull mode ("invite" or
 * "force"). Blocking: callers run it on the IO dispatcher.
 */
public final class PrivateRealtimeClient {
    public final ApiClient api;

    public PrivateRealtimeClient(ApiClient api) {
        this.api = api;
    }

    public RoomInfo joinPrivateRoom(String token, Channel channel, Pair<String, String> user, String mode) {
        return api.pullPrivateRoom(token, channel.slug, user.getFirst(), mode);
    }
}
