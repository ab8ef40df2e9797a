/*
 * Background-state listener whose behavior depends on the constructor that built it: the
 * RefreshState constructor sets kind 0 and the GoogleApiManager constructor sets kind 1. For kind
 * 0, a state change only dereferences the stored RefreshState and returns. Kind 1 throws
 * UnsupportedOperationException.
 */
package app.appcheck;

import android.os.Handler;

import app.drawing.SharedProvider;
import com.google.android.gms.common.api.internal.BackgroundDetector;
import com.google.android.gms.common.api.internal.GoogleApiManager;

public final class FlagListener implements BackgroundDetector.BackgroundStateChangeListener {
    public final int kind;
    public final Object target;

    public FlagListener(GoogleApiManager handlerOwner) {
        this.kind = 1;
        this.target = handlerOwner;
    }

    public FlagListener(RefreshState refreshState, TimeSource timeSource, SharedProvider sharedProvider) {
        this.kind = 0;
        this.target = refreshState;
    }

    @Override
    public final void onBackgroundStateChanged(boolean background) {
        switch (kind) {
            case 0:
                RefreshState refreshState = (RefreshState) target;
                // getClass() acts only as a null check here: a null target throws
                // NullPointerException.
                refreshState.getClass();
                if (!background) {
                    refreshState.getClass();
                }
                return;
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }
}
