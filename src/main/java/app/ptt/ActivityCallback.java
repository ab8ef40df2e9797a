/*
 * Adapts activity actions to the two-argument Kotlin function type, so one class can be handed out
 * as several different callbacks. The variant fixed at construction picks the branch of invoke
 * that runs, and each branch casts both arguments to the types it expects before calling into the
 * activity. Every branch returns Unit.
 */
package app.ptt;

import android.net.Uri;
import android.widget.FrameLayout;
import android.widget.ImageView;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlinx.coroutines.channels.Channel;

/** Two-argument callbacks bound to the main activity; the variant selects the action. */
public final class ActivityCallback implements Function2 {
    public final int variant;
    public final MainActivity activity;

    public ActivityCallback(int variant, MainActivity activity) {
        this.variant = variant;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object first, Object second) {
        MainActivity activity = this.activity;
        Unit unit = Unit.INSTANCE;
        // Variants 2 and 3 run the same image load, and any variant outside 0 to 3 treats the
        // arguments as a picked Uri and a release action.
        switch (variant) {
            case 0: {
                FrameLayout host = (FrameLayout) first;
                ChannelOccupant profile = (ChannelOccupant) second;
                activity.attachProfileView(host, profile, 64, 70);
                return unit;
            }
            case 1: {
                String kind = (String) first;
                String slug = (String) second;
                Channel signal;
                if (kind.equals("likes")) {
                    signal = activity.likesRefresh;
                } else {
                    // Only the channel currently shown is refreshed.
                    if (!slug.equals(activity.activeSlug)) {
                        return unit;
                    }
                    signal = activity.channelRefresh;
                }
                // offer does not suspend, so if the channel cannot accept a signal right now this
                // one is dropped rather than queued.
                signal.offer(unit);
                return unit;
            }
            case 2: {
                ImageView view = (ImageView) first;
                String url = (String) second;
                activity.imageLoader.load(view, url, 2131230998, true, true);
                return unit;
            }
            case 3: {
                ImageView view = (ImageView) first;
                String url = (String) second;
                activity.imageLoader.load(view, url, 2131230998, true, true);
                return unit;
            }
            default: {
                Uri uri = (Uri) first;
                Function0 release = (Function0) second;
                // The pending upload is read and cleared before delivery is tried, so a later
                // invocation finds null and only releases its resource.
                PendingUpload pending = activity.pendingUpload;
                activity.pendingUpload = null;
                // Release the resource when there is nothing to deliver or delivery failed.
                if (pending == null || !activity.deliverPickedUri(uri, pending, release)) {
                    release.invoke();
                }
                return unit;
            }
        }
    }
}
