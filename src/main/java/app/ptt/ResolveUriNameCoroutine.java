/*
 * Suspend lambda that reads image data for one Uri through ChannelUtils.readImageBytes, passing
 * the second element of the request pair as a String. create rebuilds the instance with the same
 * activity, Uri and pair for each continuation. invokeSuspend completes in one step after
 * rethrowing a failed resume value.
 */
package app.ptt;

import android.net.Uri;

import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ResolveUriNameCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Uri uri;
    public final MainActivity activity;
    public final Pair request;

    public ResolveUriNameCoroutine(MainActivity mainactivity, Uri uri1, Pair pair, Continuation continuation) {
        super(2, continuation);
        activity = mainactivity;
        uri = uri1;
        request = pair;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((ResolveUriNameCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new ResolveUriNameCoroutine(activity, uri, request, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        // Only the pair's second element is passed on, cast to String, so it must hold a String or
        // the cast throws.
        return ChannelUtils.readImageBytes(activity, uri, (String) request.getSecond());
    }
}
