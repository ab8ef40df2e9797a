/*
 * Coroutine body that tells the server the current user leaves the broadcaster role of one
 * channel. invoke builds a fresh copy bound to the given continuation through create and runs
 * invokeSuspend; the request goes out through the activity's ApiClient as a POST with an empty
 * JSON body and the stored auth token. There is no suspension point, so the request runs to
 * completion in a single step on the calling thread.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

// チャンネルの配信者から外れる API を呼ぶコルーチン
public final class BroadcasterLeaveCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Channel channel;
    public final MainActivity activity;
    public final String authToken;

    /**
     * The constructor takes channel, continuation, token, activity in that order, and create
     * passes them back in the same order.
     */
    public BroadcasterLeaveCoroutine(Channel channel, Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.authToken = str;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        Continuation continuation = (Continuation) obj2;
        BroadcasterLeaveCoroutine broadcasterLeaveCoroutine = (BroadcasterLeaveCoroutine) create(coroutineScope, continuation);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is dropped; invoke always returns unit.
        broadcasterLeaveCoroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Each call yields a new instance, so one coroutine object is never resumed twice.
        return new BroadcasterLeaveCoroutine(this.channel, continuation, this.authToken, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // If the coroutine was resumed with a failure, that failure is thrown here before any
            // request is made.
            ResultKt.throwOnFailure(obj);
            int version = MainActivity.dVersion;
            // The slug is URL-encoded as UTF-8 before it goes into the path, so a space becomes
            // "+" and a slash becomes "%2F".
            this.activity.getAudioRoute().sendAuthorized("/v1/channels/" + URLEncoder.encode(this.channel.slug, "UTF-8") + "/broadcaster/leave", "POST", "{}", this.authToken);
            return Unit.INSTANCE;
        } catch (Throwable e) {
            // Any failure, including a checked exception from encoding or the request, leaves the
            // coroutine unchecked.
            throw rethrow(e);
        }
    }

    // 検査例外を宣言せずにそのまま投げ直す
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
