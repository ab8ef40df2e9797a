/*
 * Reads image bytes for a content Uri as a Kotlin suspend lambda in a coroutine scope by
 * delegating to ChannelUtils.readImageBytes with the captured activity, uri and file name. Each
 * invoke copies the job through create and runs its body straight away, without suspending.
 */
package app.ptt;

import android.net.Uri;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;


public final class UriResolveJob extends SuspendLambda implements Function2<Object, Object, Object> {
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        // The result is whatever readImageBytes returns, and any exception it throws propagates to
        // the caller of invoke.
        return ChannelUtils.readImageBytes(this.activity, this.uri, this.fileName);
    }

    public final MainActivity activity;

    public final String fileName;

    public final Uri uri;

    public UriResolveJob(MainActivity activity, Uri uri, String str, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.uri = uri;
        this.fileName = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Copies the captured values so each run uses its own instance with the given
        // continuation.
        return new UriResolveJob(this.activity, this.uri, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((UriResolveJob) create(scope, (Continuation) obj2))
                .invokeSuspend(Unit.INSTANCE);
    }
}
