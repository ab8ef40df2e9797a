/*
 * Attach-state listener whose behaviour is chosen by kind, with target and extra cast per kind.
 * Kind 0 rebinds a ChannelMediaView on attach and cancels its load job on detach; kind 1 posts a
 * RefreshRunnable to a MarqueeTextView on attach and removes it on detach; kind 2 does nothing on
 * attach and, on detach, drops a dialog from the activity's listener set and unregisters itself.
 * Casts succeed only when target and extra match the kind.
 */
package app.ptt;

import android.view.View;
import android.view.ViewGroup;

import java.util.WeakHashMap;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

// ビューのアタッチ／デタッチに応じた処理（kind で4変種）
public final class ViewAttachListener2 implements View.OnAttachStateChangeListener {
    public final int kind;
    public final Object target;
    public final Object extra;

    public ViewAttachListener2(int kind, Object target, Object extra) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
    }

    private final void notifyAttached(View view) {
    }

    @Override
    public final void onViewAttachedToWindow(View view) {
        // On attach, kinds other than 0, 1 and 2 throw UnsupportedOperationException.
        switch (kind) {
            case 2:
                Intrinsics.checkNotNullParameter(view, "view");
                return;
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                ((MarqueeTextView) target).post((RefreshRunnable) extra);
                return;
            case 0:
                Intrinsics.checkNotNullParameter(view, "v");
                ChannelMediaCache holder = (ChannelMediaCache) target;
                WeakHashMap urls = holder.boundUrls;
                ChannelMediaView mediaView = (ChannelMediaView) extra;
                ChannelMediaView mediaView2 = mediaView;
                // A view with no recorded URL gets an empty string, which is blank and skips the
                // rebind.
                String url = (String) urls.get(mediaView2);
                if (url == null) {
                    url = "";
                }
                // The view is rebound only when it has a URL and no load job is running; because
                // detach removes the job, a reattached view passes this check. The tag is cleared
                // before bind.
                if (!StringsKt.isBlank(url) && holder.jobs.get(mediaView2) == null) {
                    mediaView.setTag(null);
                    holder.bind(mediaView, url, mediaView.getSettings());
                    return;
                }
                return;
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }

    @Override
    public final void onViewDetachedFromWindow(View view) {
        switch (kind) {
            case 2:
                Intrinsics.checkNotNullParameter(view, "view");
                ((MainActivity) target).dialogListeners.remove((AlertDialog) extra);
                view.removeOnAttachStateChangeListener(this);
                return;
            case 1:
                Intrinsics.checkNotNullParameter(view, "view");
                ((MarqueeTextView) target).removeCallbacks((RefreshRunnable) extra);
                return;
            case 0:
                Intrinsics.checkNotNullParameter(view, "v");
                ChannelMediaCache channelMediaCache = (ChannelMediaCache) target;
                // The job is removed from the map and cancelled, and updateKeys runs afterwards.
                Job job = (Job) channelMediaCache.jobs.remove((ChannelMediaView) extra);
                if (job != null) {
                    job.cancel(null);
                }
                channelMediaCache.updateKeys();
                return;
            default:
                return;
        }
    }
}
