/*
 * Filters request trace events and hands valid ones to a single background writer thread; events
 * are dropped when no log directory is set or when either identifier fails its pattern.
 */
package app.ptt;

import java.io.File;
import java.util.ArrayDeque;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.regex.Pattern;

import kotlin.jvm.internal.Intrinsics;

public abstract class RequestLogger {
    public static volatile File logDir;
    public static final ArrayDeque pendingRequests = new ArrayDeque();
    /**
     * One worker with a 32-slot queue; when the queue is full the oldest waiting write is
     * discarded, so bursts lose early entries instead of blocking callers.
     */
    public static final ThreadPoolExecutor logExecutor = new ThreadPoolExecutor(1, 1, 0, TimeUnit.MILLISECONDS, new ArrayBlockingQueue(32), new NamedThreadFactory(4), new ThreadPoolExecutor.DiscardOldestPolicy());

    public static void logRequest(long j, String str, String str2) {
        Intrinsics.checkNotNullParameter(str2, "request");
        File file = logDir;
        if (file == null) {
            return;
        }
        // Both patterns must match the whole string. The first allows letters, digits, underscore
        // and hyphen; the second allows the same without underscore. Each takes 1 to 64
        // characters.
        Pattern compile = Pattern.compile("[a-zA-Z0-9_-]{1,64}");
        Intrinsics.checkNotNullExpressionValue(compile, "compile(...)");
        if (compile.matcher(str).matches()) {
            Pattern compile2 = Pattern.compile("[a-zA-Z0-9-]{1,64}");
            Intrinsics.checkNotNullExpressionValue(compile2, "compile(...)");
            if (compile2.matcher(str2).matches()) {
                logExecutor.execute(new TraceWriter(str, j, str2, System.currentTimeMillis(), file));
            }
        }
    }
}
