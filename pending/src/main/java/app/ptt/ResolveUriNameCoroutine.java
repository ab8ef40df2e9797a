package app.ptt;

import android.net.Uri;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine that reads image bytes for uri, passing the request's p value as a String.
 */
public final class ResolveUriNameCoroutine extends S4.i_2 implements Function2 {
    public final Uri uri;
    public final MainActivity activity;
    public final M4.h_2 request;

    public ResolveUriNameCoroutine(MainActivity mainactivity, Uri uri1, M4.h_2 pair, Q4.d_2 continuation) {
        activity = mainactivity;
        uri = uri1;
        request = pair;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResolveUriNameCoroutine) l((Q4.d_2) continuation, scope)).n(Unit.INSTANCE);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        // Builds a fresh instance bound to the new continuation with the same uri, request and
        // activity. invoke then runs it once with Unit.
        return new ResolveUriNameCoroutine(activity, uri, request, continuation);
    }

    @Override
    public final Object n(Object obj) {
        l3.a_2.h0(obj);
        return JsonParser.readImageBytes(activity, uri, (String) request.p);
    }
}
