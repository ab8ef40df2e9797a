package app.ptt;

import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;

import kotlin.jvm.internal.Ref.ObjectRef;

/**
 * The shared execution of identical in-flight GETs (ReadCoalescer). Once it has finished (done,
 * failed or cancelled) it removes its own entry from the coalescer, but only while the map still
 * holds that entry under the key, so a newer entry for the same key is left alone; later reads
 * then start a fresh request.
 */
public final class CoalescedTask extends FutureTask<Object> {
    public final ReadCoalescer coalescer;
    public final String key;
    public final ObjectRef entryRef;

    public CoalescedTask(ReadCoalescer coalescer, String key, ObjectRef entryRef, Callable callable) {
        super(callable);
        this.coalescer = coalescer;
        this.key = key;
        this.entryRef = entryRef;
    }

    @Override
    protected final void done() {
        ReadCoalescer coalescer = this.coalescer;
        synchronized (coalescer.entries) {
            Object entry = this.entryRef.element;
            if (entry != null && coalescer.entries.get(this.key) == entry) {
                coalescer.entries.remove(this.key);
            }
        }
    }
}
