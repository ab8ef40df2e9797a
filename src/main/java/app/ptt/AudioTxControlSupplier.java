/*
 * Runs one audio-transmit-control API call when invoked, using the ApiClient returned by the
 * consent manager's accountFlow, the token held by tokenHolder and the txId given at construction.
 * The branch value picks which call is made.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;

// 音声送信制御の API 呼び出し（branch で分岐）
public final class AudioTxControlSupplier implements Function0 {
    public final int branch;
    public final AudioTxConsentManager apiHolder;
    public final TxAudioIdentity tokenHolder;
    public final String txId;

    public AudioTxControlSupplier(AudioTxConsentManager api, TxAudioIdentity tokenHolder, String txId, int branch) {
        this.branch = branch;
        this.apiHolder = api;
        this.tokenHolder = tokenHolder;
        this.txId = txId;
    }

    @Override
    public final Object invoke() {
        // Branch 0 posts an empty JSON body to the close endpoint for txId; every other value,
        // including 1, fetches the transmit settings.
        switch (branch) {
            case 0:
                // txId is concatenated into the path exactly as given, and the client's return
                // value is handed back to the caller.
                return ((ApiClient) apiHolder.accountFlow.invoke()).sendAuthorized("/v1/audio-tx-control/" + txId + "/close", "POST", "{}", tokenHolder.token);
            case 1:
                return ((ApiClient) apiHolder.accountFlow.invoke()).getAudioTxSettings(tokenHolder.token, txId);
            default:
                return ((ApiClient) apiHolder.accountFlow.invoke()).getAudioTxSettings(tokenHolder.token, txId);
        }
    }
}
