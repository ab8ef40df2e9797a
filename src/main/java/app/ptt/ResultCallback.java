package app.ptt;

import com.google.android.gms.tasks.TaskCompletionSource;

/**
 * The completion side of a pending update-service call: the binder reply sets the result, a
 * failure or a dead binder sets the exception, and the caller waits on getTask(). It is Play
 * services' TaskCompletionSource.
 */
public class ResultCallback<T> extends TaskCompletionSource<T> {
}
