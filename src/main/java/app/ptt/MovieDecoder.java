/*
 * Coroutine body that decodes a byte array into an android.graphics.Movie, the platform type for
 * animated images such as GIFs. invoke builds a fresh instance bound to the continuation and runs
 * it immediately. With no suspension points, invokeSuspend returns the decoded Movie directly.
 */
package app.ptt;

import android.graphics.Movie;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class MovieDecoder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final byte[] imageBytes;

    public MovieDecoder(byte[] imageBytes, Continuation continuation) {
        super(2, continuation);
        this.imageBytes = imageBytes;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((MovieDecoder) create((CoroutineScope) scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new MovieDecoder(this.imageBytes, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure passed in as the resume result is rethrown here, so decoding never runs on a
        // failed resume.
        ResultKt.throwOnFailure(result);
        byte[] bytes = this.imageBytes;
        return Movie.decodeByteArray(bytes, 0, bytes.length);
    }
}
