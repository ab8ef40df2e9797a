/*
 * Continuation frame for AudioTxConsentManager.awaitWithSessionCheck, holding the manager and
 * session saved across a suspension, the resumed result and the state label. When resumed, it
 * stores the result and calls back into awaitWithSessionCheck with this frame.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ResultContinuation extends ContinuationImpl {
    public AudioTxConsentManager savedManager;
    public TxAudioIdentity savedSession;
    public Object result;
    public int label;
    public final AudioTxConsentManager owner;

    public ResultContinuation(AudioTxConsentManager audioTxConsentManager, ContinuationImpl continuationImpl) {
        super(continuationImpl);
        this.owner = audioTxConsentManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Flags a resumed call so the suspend function reuses this continuation.
        this.label |= Integer.MIN_VALUE;
        return AudioTxConsentManager.awaitWithSessionCheck(this.owner, null, null, this);
    }
}
