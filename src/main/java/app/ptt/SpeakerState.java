/*
 * Mutable per-speaker record tying a user id to its view, visibility and animation state, with a
 * randomly scheduled next flash time on the uptime clock.
 */
package app.ptt;

import android.os.SystemClock;
import android.view.View;
import kotlin.jvm.internal.Intrinsics;
import kotlin.random.Random;

public final class SpeakerState {
    public final String userId;
    public final View view;
    public boolean visible;
    public long nextFlashAt;
    public int lastIndex;
    public ScaledAnimator encoder;

    public SpeakerState(String userId, View view, boolean visible) {
        Intrinsics.checkNotNullParameter(userId, "userId");
        this.userId = userId;
        this.view = view;
        this.visible = visible;
        long uptimeMillis = SystemClock.uptimeMillis();
        // nextLong excludes its upper bound, so the first flash falls 3000 to 10000 ms after
        // construction.
        this.nextFlashAt = Random.Default.nextLong(3000L, 10001L) + uptimeMillis;
        this.lastIndex = -1;
    }
}
