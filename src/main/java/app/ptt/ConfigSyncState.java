package app.ptt;

/**
 * Read view of the config sync state for the polling loop (PollingLoopCoroutine). It reads the same
 * RetryState that ChannelStateSync writes, so the loop waits for the sync that is actually due.
 */
public final class ConfigSyncState {
    public final RetryState state;

    public ConfigSyncState(RetryState state) {
        this.state = state;
    }

    public boolean getDisabled() {
        return state.stopped;
    }

    public String getAccount() {
        return state.key;
    }

    public String getChannel() {
        return state.message;
    }

    public long getConfigRevision() {
        return state.configVersion;
    }

    public long getRetryAt() {
        return state.nextRetryAt;
    }

    public long getLastSyncAt() {
        return state.startedAt;
    }
}
