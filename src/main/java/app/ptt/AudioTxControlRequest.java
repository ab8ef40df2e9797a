/*
 * Defers one authorized request to the audio transmit control endpoint until invoked, taking the
 * API client from the consent manager's accountFlow at call time and the auth token from the
 * channel identity.
 */
package app.ptt;

import org.json.JSONObject;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class AudioTxControlRequest implements Function0 {
    public final AudioTxConsentManager provider;
    public final TxAudioIdentity channel;
    public final String channelId;
    public final JSONObject body;
    public final boolean inherit;

    public AudioTxControlRequest(AudioTxConsentManager provider, TxAudioIdentity channel, String channelId, JSONObject body, boolean inherit) {
        this.provider = provider;
        this.channel = channel;
        this.channelId = channelId;
        this.body = body;
        this.inherit = inherit;
    }

    @Override
    public final Object invoke() {
        ApiClient apiClient = (ApiClient) this.provider.accountFlow.invoke();
        TxAudioIdentity channel = this.channel;
        String s = this.channelId;
        // channelId must be non-null by the time invoke runs, or checkNotNull throws before any
        // request is sent.
        Intrinsics.checkNotNull(s);
        String token = channel.token;
        JSONObject body = this.body;
        boolean z = this.inherit;
        // inherit true sends POST to the inherit path, false sends PUT to the settings path, e.g.
        // channelId "c1" with inherit false gives PUT /v1/audio-tx-control/c1/settings.
        String s2 = z ? "inherit" : "settings";
        return apiClient.sendAuthorized("/v1/audio-tx-control/" + s + "/" + s2, (z ? "POST" : "PUT"), body.toString(), token);
    }
}
