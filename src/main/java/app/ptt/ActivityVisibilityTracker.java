/*
 * Follows which of the app's activities are started and reports this in a broadcast to the app's
 * own package. Lifecycle callbacks add an activity to a shared set when it starts and remove it
 * when it stops or is destroyed. Each start, and each stop that leaves other activities started,
 * sends the current state at once. All state is static, so every registration of this callback
 * works on the same set and handler, and nothing is broadcast until app has been assigned.
 */
package app.ptt;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.util.LinkedHashSet;

import net.cyvivan.sibaruga.pttapp.SibarugaApplication;

import kotlin.jvm.internal.Intrinsics;

// Tracks started activities and broadcasts the app's visibility together with the floating
// PTT settings; when the last activity stops, the hide task runs after a short delay.
public final class ActivityVisibilityTracker implements Application.ActivityLifecycleCallbacks {
    public static final ActivityVisibilityTracker INSTANCE;
    public static final VisibilityCallbacks callbacks;
    /**
     * Insertion-ordered set of started activities; adding the same activity twice keeps one entry,
     * and its emptiness is what the broadcast reports as visible.
     */
    public static final LinkedHashSet visibleActivities;
    public static final Handler mainHandler;
    public static final CleanupTask hideTask;
    public static SibarugaApplication app;

    static {
        INSTANCE = new ActivityVisibilityTracker();
        callbacks = new VisibilityCallbacks();
        visibleActivities = new LinkedHashSet<Object>();
        mainHandler = new Handler(Looper.getMainLooper());
        hideTask = new CleanupTask(0);
    }

    /**
     * Sends the APP_VISIBILITY intent limited to this package, carrying visible (whether any
     * activity is started), floatingEnabled (floating_ptt, default false) and sticky (ptt_sticky,
     * default true) read from the private platform preferences; a null app makes it a no-op.
     */
    public static void broadcastVisibility() {
        final Context app2 = ActivityVisibilityTracker.app;
        if (app2 != null) {
            final SharedPreferences sharedPreferences = app2.getSharedPreferences("platform", 0);
            app2.sendBroadcast(new Intent("net.cyvivan.sibaruga.APP_VISIBILITY").setPackage(app2.getPackageName()).putExtra("visible", !ActivityVisibilityTracker.visibleActivities.isEmpty()).putExtra("floatingEnabled", sharedPreferences.getBoolean("floating_ptt", false)).putExtra("sticky", sharedPreferences.getBoolean("ptt_sticky", true)));
        }
    }

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ActivityVisibilityTracker.visibleActivities.remove(activity);
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
    }

    @Override
    public final void onActivitySaveInstanceState(final Activity activity, final Bundle bundle) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        Intrinsics.checkNotNullParameter(bundle, "state");
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        // Cancelling the pending hide task first means an activity started within 300 ms of the
        // last stop keeps the app counted as visible.
        ActivityVisibilityTracker.mainHandler.removeCallbacks(ActivityVisibilityTracker.hideTask);
        ActivityVisibilityTracker.visibleActivities.add(activity);
        broadcastVisibility();
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        Intrinsics.checkNotNullParameter(activity, "activity");
        ActivityVisibilityTracker.visibleActivities.remove(activity);
        if (ActivityVisibilityTracker.visibleActivities.isEmpty()) {
            // Nothing is broadcast at this point; the work is left to hideTask after 300 ms.
            ActivityVisibilityTracker.mainHandler.postDelayed(ActivityVisibilityTracker.hideTask, 300L);
            return;
        }
        broadcastVisibility();
    }
}
