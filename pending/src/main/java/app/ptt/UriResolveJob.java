package app.ptt;

import android.net.Uri;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import S4.SuspendLambda;
import a5.Function2;
import Q4.Continuation;
import M4.Unit;
import m5.CoroutineScope;
import R4.CoroutineSingletons;

/**
 * Coroutine body that returns the result of ChannelUtils.readImageBytes for uri, passing fileName
 * through. Any failure there propagates to the caller.
 */
public final class UriResolveJob extends SuspendLambda implements Function2 {
    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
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
    public final Continuation l(Continuation continuation, Object obj) {
        // Each run gets a fresh copy bound to its continuation. The scope argument is ignored.
        return new UriResolveJob(this.activity, this.uri, this.fileName, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        return ((UriResolveJob) l((Continuation) obj2, scope))
                .invokeSuspend(Unit.INSTANCE);
    }
}
