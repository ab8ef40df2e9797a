package app.ptt;

import java.net.URLEncoder;

import A.g_2;
import M4.Unit;
import M4.h_2;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;
import a5.Function2;
import b5.Intrinsics;
import l3.a_2;
import m5.CoroutineScope;

/**
 * Coroutine body that asks the server whether device location access is allowed, optionally for
 * one channel. It yields a Boolean.
 */
public final class LocationAccessChecker extends SuspendLambda implements Function2 {
    public final String channelSlug;
    public final h_2 session;
    public final LocationSettings repository;

    public LocationAccessChecker(LocationSettings locationSettings, h_2 pair2, String str, Continuation continuation) {
        super(2, continuation);
        this.repository = locationSettings;
        this.session = pair2;
        this.channelSlug = str;
    }

    @Override
    public final Object invoke(Object obj, Object cont2) {
        CoroutineScope coroutine = (CoroutineScope) obj;
        return ((LocationAccessChecker) l((Continuation) cont2, coroutine)).invokeSuspend(Unit.a);
    }

    @Override
    public final Continuation l(Continuation cont2, Object any) {
        // Builds a fresh instance with the same inputs and the given continuation. invoke runs
        // that copy.
        return new LocationAccessChecker(this.repository, this.session, this.channelSlug, cont2);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutine = CoroutineSingletons.COROUTINE_SUSPENDED;
            a_2.h0(obj);
            ApiClient api = (ApiClient) this.repository.settingsProvider.b();
            String token = (String) this.session.p;
            Intrinsics.e(token, "authToken");
            String slug = this.channelSlug;
            String query;
            // A null slug leaves the query empty. Otherwise the slug is URL-encoded as UTF-8, so
            // "team a" is sent as "team+a".
            if (slug == null || (query = g_2.f("?channel=", URLEncoder.encode(slug, "UTF-8"))) == null) {
                query = "";
            }
            // A response without "allowed" reads as false.
            return Boolean.valueOf(ApiClient.request$default(api, "/v1/me/device-location-access".concat(query), null, null, token, 6).optBoolean("allowed"));
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
