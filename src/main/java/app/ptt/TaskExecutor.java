package app.ptt;

import java.util.concurrent.Executor;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs App Check token callbacks on one background thread of their own, so they never run on the
 * thread that asked for the token (which may be waiting for it).
 */
public final class TaskExecutor implements Executor {
    public final int kind;
    public final ExecutorService worker;

    public TaskExecutor(int kind) {
        this.kind = kind;
        this.worker = Executors.newSingleThreadExecutor(runnable -> {
            Thread thread = new Thread(runnable, "SibarugaAppCheck");
            thread.setDaemon(true);
            return thread;
        });
    }

    @Override
    public final void execute(Runnable command) {
        this.worker.execute(command);
    }
}
