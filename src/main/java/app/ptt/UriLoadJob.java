/*
 * Coroutine body that decodes a bitmap from a Uri with ChannelUtils.decodeOrientedBitmap and
 * returns it as its result. It runs to completion without suspending, and invoke builds a fresh
 * copy through create, so each launch reads the Uri again.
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

public final class UriLoadJob extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Uri uri;

    public UriLoadJob(MainActivity mainActivity, Uri uri, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriLoadJob) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new UriLoadJob(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure handed in through the resumed result is rethrown before decoding starts.
        ResultKt.throwOnFailure(obj);
        return ChannelUtils.decodeOrientedBitmap(this.activity, this.uri);
    }
}
