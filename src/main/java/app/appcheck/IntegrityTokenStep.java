package app.appcheck;

import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;

/**
 * The later steps of a Play Integrity token request (TokenRefresher), run on the provider's
 * lightweight executor: step 1 asks Play Integrity for an integrity token for the challenge, step 0
 * exchanges that token with the App Check backend for an App Check token. Both need the Play
 * Integrity and Firebase App Check libraries, which are not available to this build, so each step
 * fails its task; no token is made up here.
 */
public final class IntegrityTokenStep implements SuccessContinuation {
    public final PlayIntegrityProvider provider;
    public final int step;

    public IntegrityTokenStep(PlayIntegrityProvider provider, int step) {
        this.provider = provider;
        this.step = step;
    }

    @Override
    public Task then(Object previous) {
        throw new UnsupportedOperationException("library-internal step " + step);
    }
}
