package app.ptt;

import android.net.Uri;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body that returns whatever ChannelUtils.decodeOrientedBitmap gives for the activity
 * and uri. It completes on its first resume.
 */
public final class UriLoadJob extends S4.SuspendLambda implements a5.Function2 {
    public final MainActivity activity;
    public final Uri uri;

    public UriLoadJob(MainActivity mainActivity, Uri uri, Q4.Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.uri = uri;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((UriLoadJob) l((Q4.Continuation) obj2, (m5.CoroutineScope) obj)).invokeSuspend(M4.Unit.INSTANCE);
    }

    @Override
    public final Q4.Continuation l(Q4.Continuation continuation, Object obj) {
        return new UriLoadJob(this.activity, this.uri, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        R4.CoroutineSingletons coroutineSingletons = R4.CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        return ChannelUtils.decodeOrientedBitmap(this.activity, this.uri);
    }
}
