/*
 * Ends a pending audio TX consent request when its timer fires. The int given at construction
 * picks one of two expiry behaviours. Both act only while the manager's pendingSessionId still
 * equals the captured key, so a timer left over from an earlier request does nothing.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AudioApprovalTimeout implements Function0 {
    public final int queryLen;
    public final AudioTxConsentManager owner;
    public final String jobKey;
    public AudioApprovalTimeout(AudioTxConsentManager audioTxConsentManager, String str, int i) {
        this.queryLen = i;
        this.owner = audioTxConsentManager;
        this.jobKey = str;
    }

    @Override
    public final Object invoke() {
        switch (queryLen) {
            case 0:
            AudioTxConsentManager mgr = owner;
            // The first mode also needs no poller to be set; if a poller exists, this timeout
            // leaves the pending state alone.
            if (Intrinsics.areEqual(mgr.pendingSessionId, jobKey) && mgr.poller == null) {
                mgr.resetPendingState();
                mgr.showAlert("Persetujuan audio TX", mgr.actorDisplayName
                        + " belum merespons. Permintaan telah berakhir.");
            }
            break;
            default:
            AudioTxConsentManager mgr2 = owner;
            if (Intrinsics.areEqual(mgr2.pendingSessionId, jobKey)) {
                mgr2.resetPendingState();
                mgr2.messageSink.invoke("Izin setting audio TX telah berakhir.");
            }
            break;
        }

        return Unit.INSTANCE;
    }
}
