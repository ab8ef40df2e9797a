package app.appcheck;

import java.util.concurrent.Executor;

/**
 * The installed App Check provider (Play Integrity). TokenRefresher runs the attestation steps on
 * its blocking executor and chains the results on its lightweight executor.
 */
public final class PlayIntegrityProvider {
    public final Executor liteExecutor;
    public final Executor blockingExecutor;

    public PlayIntegrityProvider(Executor liteExecutor, Executor blockingExecutor) {
        this.liteExecutor = liteExecutor;
        this.blockingExecutor = blockingExecutor;
    }
}
