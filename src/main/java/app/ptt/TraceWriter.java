/*
 * Adds one timing record (step, elapsed milliseconds, request and time) to the shared in-memory
 * request log, then rewrites the whole log as a JSON array to a file. AtomicFile keeps the
 * previous file if the write fails, and every error is caught and discarded, so run never throws.
 */
package app.ptt;

import android.util.AtomicFile;

import kotlin.collections.CollectionsKt;
import kotlin.ResultKt;
import kotlin.text.Charsets;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayDeque;

import org.json.JSONArray;
import org.json.JSONObject;

public final class TraceWriter implements Runnable {
    public final String step;
    public final long elapsedMs;
    public final String request;
    public final long timestamp;
    public final File file;

    public TraceWriter(String step, long elapsedMs, String request, long timestamp, File file) {
        this.step = step;
        this.elapsedMs = elapsedMs;
        this.request = request;
        this.timestamp = timestamp;
        this.file = file;
    }

    @Override // java.lang.Runnable
    public final void run() {
        try {
            ArrayDeque arrayDeque = RequestLogger.pendingRequests;
            // Keep at most 64 entries; drop the oldest first.
            if (arrayDeque.size() >= 64) {
                arrayDeque.removeFirst();
            }
            arrayDeque.addLast(new JSONObject().put("step", this.step).put("elapsedMs", this.elapsedMs).put("request", this.request).put("at", this.timestamp));
            AtomicFile atomicFile = new AtomicFile(this.file);
            FileOutputStream stream = atomicFile.startWrite();
            try {
                // The whole deque, up to 64 records, is serialized on each run, so a successful
                // run leaves the file matching the in-memory log.
                String json = new JSONArray(CollectionsKt.toList(arrayDeque)).toString();
                byte[] bytes = json.getBytes(Charsets.UTF_8);
                stream.write(bytes);
                atomicFile.finishWrite(stream);
            } catch (Throwable e) {
                // failWrite discards the partial write and keeps the previous file; the rethrow
                // then reaches the outer catch.
                atomicFile.failWrite(stream);
                throw e;
            }
        } catch (Throwable e) {
            // The failure is only wrapped in a Result that is not used, so it is neither logged
            // nor rethrown.
            ResultKt.createFailure(e);
        }
    }
}
