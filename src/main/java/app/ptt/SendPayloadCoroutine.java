/*
 * Coroutine that sends one jingle to a channel. It captures the gallery, a key, the target
 * channel, a label, a reason and a JSON payload. create copies all six into a new instance, and
 * invoke runs the body immediately. The ApiClient is taken from the gallery's provider when the
 * body runs, not when the coroutine is built.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import org.json.JSONObject;

public final class SendPayloadCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String key;
    public final String label;
    public final JSONObject payload;
    public final String reason;
    public final Channel target;
    public final Gallery gallery;

    public SendPayloadCoroutine(Gallery gallery, String str, Channel channel, String str2, String str3, JSONObject jSONObject, Continuation continuation) {
        super(2, continuation);
        this.gallery = gallery;
        this.key = str;
        this.target = channel;
        this.label = str2;
        this.reason = str3;
        this.payload = jSONObject;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Hands back whatever the body returns, which is the sendJingle result, instead of Unit.
        return ((SendPayloadCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new SendPayloadCoroutine(this.gallery, this.key, this.target, this.label, this.reason, this.payload, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // Only the channel's slug is sent, not the Channel object itself.
        return ((ApiClient) this.gallery.apiClientProvider.invoke()).sendJingle(this.key, this.target.slug, this.label, this.reason, this.payload);
    }
}
