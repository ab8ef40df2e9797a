package app.ptt;

import kotlin.ResultKt;

/**
 * Java coroutine bodies return a kotlin.Result unboxed (the value itself, or a Result.Failure),
 * because Java cannot call Result's box-impl. Kotlin callers read such a value back here.
 */
public final class ResultValues {
    private ResultValues() {
    }

    /** Returns the value, or throws the exception of a failure. */
    public static Object getOrThrow(Object unboxed) {
        ResultKt.throwOnFailure(unboxed);
        return unboxed;
    }
}
