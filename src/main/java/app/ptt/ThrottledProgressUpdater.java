/*
 * Receives (current, total) progress values and posts a ProgressUpdater to the activity's UI
 * thread, keeping the time of the last post in a shared LongRef.
 */
package app.ptt;

import android.os.SystemClock;
import android.widget.ProgressBar;
import android.widget.TextView;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

public final class ThrottledProgressUpdater implements Function2 {
    public final Ref.LongRef state;
    public final ApkUpdater activity;
    public final ProgressBar progressBar;
    public final TextView levelText;

    public ThrottledProgressUpdater(Ref.LongRef state, ApkUpdater apkUpdateController, ProgressBar progressBar, TextView textView) {
        this.state = state;
        this.activity = apkUpdateController;
        this.progressBar = progressBar;
        this.levelText = textView;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        // Both arguments are unboxed as Long, so a null or non-Long argument throws.
        long current = (Long) obj;
        long total = (Long) obj2;
        long now = SystemClock.elapsedRealtime();
        // With a last-post time of 1000 and now at 1100, progress 50/100 is skipped. At 1160 it is
        // posted and the stored time becomes 1160.
        Ref.LongRef lastUpdate = this.state;
        // Refreshes the UI at most every 150 ms, and always once the transfer is complete
        if (now - lastUpdate.element >= 150L || current == total) {
            lastUpdate.element = now;
            this.activity.context.runOnUiThread(new ProgressUpdater(this.progressBar, total, current, this.levelText));
        }
        return Unit.INSTANCE;
    }
}
