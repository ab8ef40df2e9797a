/*
 * Coroutine body that sends an authorized POST with an empty JSON object to a channel's
 * rejoin-order endpoint through the given API client. create copies the client, token and slug
 * into a fresh instance bound to a new continuation. invoke runs that instance's body directly.
 * The body has no suspension point, so the client call returns before invoke does.
 */
package app.ptt;

import java.net.URLEncoder;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class RejoinOrderRequest extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ApiClient repo;
    public final String authToken;
    public final String slug;

    public RejoinOrderRequest(ApiClient apiClient, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.repo = apiClient;
        this.authToken = str;
        this.slug = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String str = this.authToken;
        String str2 = this.slug;
        return new RejoinOrderRequest(this.repo, str, str2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        RejoinOrderRequest create = (RejoinOrderRequest) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        create.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // A failed result passed in on resumption is rethrown here, before any request is
            // sent.
            ResultKt.throwOnFailure(obj);
            ApiClient apiClient = this.repo;
            apiClient.getClass();
            String str = this.authToken;
            Intrinsics.checkNotNullParameter(str, "authToken");
            String str2 = this.slug;
            Intrinsics.checkNotNullParameter(str2, "slug");
            // The slug is form-URL-encoded, so a slug of "a b" becomes "a+b" in the path. The
            // client's return value is discarded.
            apiClient.sendAuthorized("/v1/channels/" + URLEncoder.encode(str2, "UTF-8") + "/rejoin-order", "POST", "{}", str);
            return Unit.INSTANCE;
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The declared RuntimeException return only lets callers write throw sneakyThrow(th). The
        // method itself always throws.
        throw (T) thrown;
    }
}
