/*
 * Asks the server whether this device may share its location, optionally for one channel, and
 * returns the answer as a Boolean. It gets an ApiClient from the LocationSettings provider and the
 * auth token from the second element of the session pair. It then calls the device-location-access
 * endpoint and reads the response's allowed flag. invoke copies the lambda through create and runs
 * invokeSuspend at once; invokeSuspend never suspends.
 */
package app.ptt;

import java.net.URLEncoder;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class LocationAccessChecker extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String channelSlug;
    public final Pair session;
    public final LocationSettings repository;

    public LocationAccessChecker(LocationSettings locationSettings, Pair pair2, String str, Continuation continuation) {
        super(2, continuation);
        this.repository = locationSettings;
        this.session = pair2;
        this.channelSlug = str;
    }

    @Override
    public final Object invoke(Object obj, Object cont2) {
        CoroutineScope coroutine = (CoroutineScope) obj;
        return ((LocationAccessChecker) create(coroutine, (Continuation) cont2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object any, Continuation cont2) {
        return new LocationAccessChecker(this.repository, this.session, this.channelSlug, cont2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            ApiClient api = (ApiClient) this.repository.settingsProvider.invoke();
            String token = (String) this.session.getSecond();
            // A null second element in the session pair throws here, before any request is sent.
            Intrinsics.checkNotNullParameter(token, "authToken");
            String slug = this.channelSlug;
            String query;
            // For slug "team a" the query becomes "?channel=team+a", since URLEncoder turns spaces
            // into plus signs; a null slug gives an empty query, so the bare path is requested.
            if (slug == null || (query = "?channel=" + URLEncoder.encode(slug, "UTF-8")) == null) {
                query = "";
            }
            // optBoolean returns false when "allowed" is missing, so a reply without the key reads
            // as access denied.
            return Boolean.valueOf(ApiClient.requestJson$default(api, "/v1/me/device-location-access".concat(query), null, null, token, 6).optBoolean("allowed"));
        } catch (Throwable thrown) {
            // Any failure, including checked IOExceptions from the request, reaches the
            // coroutine's caller as the same exception object, not wrapped.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
