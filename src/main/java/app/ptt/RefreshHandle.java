package app.ptt;

/**
 * A target of the state receiver's kind 5: it is told of each received state broadcast, so it can
 * refresh what it shows.
 */
public interface RefreshHandle {
    void onBroadcast();
}
