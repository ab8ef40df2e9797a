/*
 * Runnable carrying one snapshot of downloaded byte counts and applying it to a progress bar and a
 * status label when run.
 */
package app.ptt;

import android.widget.ProgressBar;
import android.widget.TextView;

/** Shows download progress as a percentage and kilobytes, or only the kilobytes received
 * when the total size is unknown. */
public final class ProgressUpdater implements Runnable {
    public final ProgressBar progressBar;
    public final long totalBytes;
    public final long receivedBytes;
    public final TextView statusText;

    public ProgressUpdater(ProgressBar progressBar, long totalBytes, long receivedBytes, TextView statusText) {
        this.progressBar = progressBar;
        this.totalBytes = totalBytes;
        this.receivedBytes = receivedBytes;
        this.statusText = statusText;
    }

    @Override
    public final void run() {
        long total = totalBytes;
        // A total of zero or less means the size is unknown, so the bar turns indeterminate and
        // the percentage is skipped.
        progressBar.setIndeterminate(total <= 0L);
        long received = receivedBytes;
        if (total > 0L) {
            // The multiplication happens before the division, in long arithmetic. Example: 512000
            // of 2048000 bytes gives 25, shown as "25% · 500 / 2000 KB".
            progressBar.setProgress((int) (100 * received / total));
        }
        String text;
        if (total > 0L) {
            text = progressBar.getProgress() + "% \u00b7 " + received / 1024 + " / " + total / 1024 + " KB";
        } else {
            text = received / 1024 + " KB terunduh";
        }
        statusText.setText(text);
    }
}
