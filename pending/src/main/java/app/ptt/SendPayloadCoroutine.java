package app.ptt;

import org.json.JSONObject;

public final class SendPayloadCoroutine extends S4.i_2 implements a5.p_2 {
    public final String key;
    public final String label;
    public final JSONObject payload;
    public final String reason;
    public final Channel target;
    public final Gallery gallery;

    public SendPayloadCoroutine(Gallery gallery, String str, Channel channel, String str2, String str3, JSONObject jSONObject, Q4.d_2 continuation) {
        super(2, continuation);
        this.gallery = gallery;
        this.key = str;
        this.target = channel;
        this.label = str2;
        this.reason = str3;
        this.payload = jSONObject;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        return ((SendPayloadCoroutine) l((Q4.d_2) obj2, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new SendPayloadCoroutine(this.gallery, this.key, this.target, this.label, this.reason, this.payload, continuation);
    }

    /**
     * The ApiClient is taken from the provider when this runs. The request addresses the channel
     * by slug, and the call's result becomes the coroutine's result.
     */
    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        return ((ApiClient) this.gallery.apiClientProvider.b()).sendJingle(this.key, this.target.slug, this.label, this.reason, this.payload);
    }
}
