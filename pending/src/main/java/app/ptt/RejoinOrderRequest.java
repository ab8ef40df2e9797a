package app.ptt;

import java.net.URLEncoder;

/**
 * Coroutine body that POSTs an empty JSON object to the channel's rejoin-order endpoint,
 * authorized with the given token.
 */
public final class RejoinOrderRequest extends S4.i_2 implements a5.p_2 {
    public final ApiClient repo;
    public final String authToken;
    public final String slug;

    public RejoinOrderRequest(ApiClient apiClient, String str, String str2, Q4.d_2 continuation) {
        super(2, continuation);
        this.repo = apiClient;
        this.authToken = str;
        this.slug = str2;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        String str = this.authToken;
        String str2 = this.slug;
        return new RejoinOrderRequest(this.repo, str, str2, continuation);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        RejoinOrderRequest create = (RejoinOrderRequest) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        create.n(unit);
        return unit;
    }

    @Override
    public final Object n(Object obj) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            ApiClient apiClient = this.repo;
            apiClient.getClass();
            String str = this.authToken;
            b5.i_2.e(str, "authToken");
            String str2 = this.slug;
            b5.i_2.e(str2, "slug");
            // The slug is URL-encoded as UTF-8, so slashes and other reserved characters stay
            // inside one path segment.
            apiClient.sendAuthorized("/v1/channels/" + URLEncoder.encode(str2, "UTF-8") + "/rejoin-order", "POST", "{}", str);
            return M4.x_2.a;
        } catch (Throwable th) {
            // Any failure, checked exceptions included, reaches the caller unwrapped.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
