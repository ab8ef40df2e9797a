package app.ptt;

import kotlin.collections.EmptyList;

/**
 * A task run on the settings store's queue. Kind 21 records the signed-in account's credentials in
 * the store and saves them as the account session (CredentialsSaveCoroutine hands them over
 * instead of writing them itself).
 */
public final class SettingsTask implements Runnable {
    public final int kind;
    public final SettingsStore store;
    public final Object value;

    public SettingsTask(int kind, SettingsStore store, Object value) {
        this.kind = kind;
        this.store = store;
        this.value = value;
    }

    @Override
    public void run() {
        switch (this.kind) {
            case 21:
                this.store.put("credentials", this.value, EmptyList.INSTANCE);
                this.store.sessions.runLocked(new StoreLambda(21, this.store.sessions, (AuthSession) this.value));
                return;
            default:
                return;
        }
    }
}
