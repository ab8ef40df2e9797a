package app.appcheck;

import app.drawing.SharedProvider;

import java.util.concurrent.Callable;

/**
 * First step of a Play Integrity token request (TokenRefresher): asks the App Check backend for an
 * integrity challenge, on the provider's blocking executor. The challenge request and its network
 * client live inside the Firebase App Check Play Integrity library, which is not available to this
 * build, so the step fails and the token request with it; no token is made up here.
 */
public final class IntegrityChallengeCall implements Callable {
    public final PlayIntegrityProvider provider;
    public final SharedProvider request;

    public IntegrityChallengeCall(PlayIntegrityProvider provider, SharedProvider request) {
        this.provider = provider;
        this.request = request;
    }

    @Override
    public Object call() {
        throw new UnsupportedOperationException("library-internal: Play Integrity challenge request");
    }
}
