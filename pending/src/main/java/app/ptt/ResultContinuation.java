package app.ptt;

/**
 * Holds the saved state and result of a suspended AudioTxConsentManager.awaitWithSessionCheck call
 * between resumptions.
 */
public final class ResultContinuation extends S4.c_2 {
    public AudioTxConsentManager savedManager;
    public ConsentSession savedSession;
    public Object result;
    public int label;
    public final AudioTxConsentManager owner;

    public ResultContinuation(AudioTxConsentManager audioTxConsentManager, S4.c_2 continuationImpl) {
        super(continuationImpl);
        this.owner = audioTxConsentManager;
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Flags a resumed call so the suspend function reuses this continuation.
        this.label |= Integer.MIN_VALUE;
        return AudioTxConsentManager.awaitWithSessionCheck(this.owner, null, null, this);
    }
}
