/*
 * Lifecycle observer that ties one of four helpers in target to an owner's lifecycle, chosen by
 * kind: 0 a ChannelVideoCache, 1 a CameraCapture, 2 an ImageLoader, and any other value a
 * PresentationImageLoader. onCreate restores the camera file name for kind 1, and onStart resumes
 * the caches and loaders. onStop cancels running work and, for kind 0, sets aside each active
 * view's URL. onDestroy removes window callbacks and tree listeners, cancels every job and empties
 * the collections. target is cast per kind, so a mismatched pair fails with ClassCastException on
 * the first event that uses it.
 */
package app.ptt;

import android.os.BaseBundle;
import android.view.ViewTreeObserver;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.WeakHashMap;

import app.appcheck.CameraCapture;
import net.cyvivan.sibaruga.pttapp.ChannelVideoView;
import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;
import kotlin.collections.CollectionsKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Deferred;
import kotlinx.coroutines.Job;
import java.util.concurrent.CancellationException;

public final class LifecycleCleanup implements DefaultLifecycleObserver {

    /**
     * Selects the branch in each callback; onResume and onPause do nothing for any kind.
     */
    public final int kind;

    public final Object target;

    public LifecycleCleanup(int kind, Object obj) {
	    this.kind = kind;
	    this.target = obj;
	}

    private final void onLifecycleEventB(LifecycleOwner owner) {
	}

    private final void onLifecycleEventI(LifecycleOwner owner) {
	}

    private final void onLifecycleEventJ(LifecycleOwner owner) {
	}

    private final void onLifecycleEventK(LifecycleOwner owner) {
	}

    private final void onLifecycleEventL(LifecycleOwner owner) {
	}

    private final void onLifecycleEventM(LifecycleOwner owner) {
	}

    private final void onLifecycleEventN(LifecycleOwner owner) {
	}

    private final void onLifecycleEventO(LifecycleOwner owner) {
	}

    private final void onLifecycleEventP(LifecycleOwner owner) {
	}

    private final void onLifecycleEventQ(LifecycleOwner owner) {
	}

    private final void onLifecycleEventR(LifecycleOwner owner) {
	}

    private final void onLifecycleEventS(LifecycleOwner owner) {
	}

    private final void onLifecycleEventT(LifecycleOwner owner) {
	}

    private final void onLifecycleEventU(LifecycleOwner owner) {
	}

    @Override
    public final void onResume(LifecycleOwner owner) {
        int kind = this.kind;
    }

    @Override
    public final void onDestroy(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                ChannelVideoCache channelVideoCache = (ChannelVideoCache) this.target;
                // Drops any posted invalidate runnable, so it cannot run after destruction.
                channelVideoCache.context.getWindow().getDecorView().removeCallbacks(channelVideoCache.invalidateRunnable);
                ViewTreeObserver viewTreeObserver4 = channelVideoCache.context.getWindow().getDecorView().getViewTreeObserver();
                // A dead ViewTreeObserver throws on listener removal, so the removal is skipped
                // when isAlive is false.
                if (!viewTreeObserver4.isAlive()) {
                    viewTreeObserver4 = null;
                }
                if (viewTreeObserver4 != null) {
                    viewTreeObserver4.removeOnGlobalLayoutListener(channelVideoCache.layoutListener);
                }
                WeakHashMap weakHashMap = channelVideoCache.viewJobs;
                // Cancellation runs over a snapshot of the values, so changes to the map during
                // cancellation cannot disturb the loop; the maps are emptied afterwards.
                Iterator it3 = CollectionsKt.toList(weakHashMap.values()).iterator();
                while (it3.hasNext()) {
                    ((Job) it3.next()).cancel((CancellationException) null);
                }
                weakHashMap.clear();
                channelVideoCache.pendingUrls.clear();
                channelVideoCache.viewUrls.clear();
                return;
            case 1:
                return;
            case 2:
                ImageLoader imageLoader = (ImageLoader) this.target;
                // Same as onStop for kind 2, plus clear() and removal of the scroll and
                // global-layout listeners.
                imageLoader.released = true;
                Iterator it2 = CollectionsKt.toList(imageLoader.inFlight.values()).iterator();
                while (it2.hasNext()) {
                    ((Job) it2.next()).cancel((CancellationException) null);
                }
                imageLoader.clear();
                ViewTreeObserver viewTreeObserver2 = imageLoader.activity.getWindow().getDecorView().getViewTreeObserver();
                ViewTreeObserver viewTreeObserver3 = viewTreeObserver2.isAlive() ? viewTreeObserver2 : null;
                if (viewTreeObserver3 != null) {
                    viewTreeObserver3.removeOnScrollChangedListener(imageLoader.scrollListener);
                    viewTreeObserver3.removeOnGlobalLayoutListener(imageLoader.globalLayoutListener);
                    return;
                }
                return;
            default:
                PresentationImageLoader presentationImageLoader = (PresentationImageLoader) this.target;
                // Presentation loader teardown: the frame callback, both tree listeners, every
                // Deferred load, then all four collections.
                presentationImageLoader.host.getWindow().getDecorView().removeCallbacks(presentationImageLoader.frameCallback);
                ViewTreeObserver viewTreeObserver = presentationImageLoader.host.getWindow().getDecorView().getViewTreeObserver();
                if (!viewTreeObserver.isAlive()) {
                    viewTreeObserver = null;
                }
                if (viewTreeObserver != null) {
                    viewTreeObserver.removeOnGlobalLayoutListener(presentationImageLoader.layoutListener);
                    viewTreeObserver.removeOnScrollChangedListener(presentationImageLoader.scrollListener);
                }
                LinkedHashMap linkedHashMap = presentationImageLoader.loadJobs;
                Iterator it = CollectionsKt.toList(linkedHashMap.values()).iterator();
                while (it.hasNext()) {
                    ((Job) (Deferred) it.next()).cancel((CancellationException) null);
                }
                linkedHashMap.clear();
                presentationImageLoader.pendingRequests.clear();
                presentationImageLoader.viewLoadingUrls.clear();
                presentationImageLoader.viewJobUrls.clear();
                return;
        }
    }

    @Override
    public final void onCreate(LifecycleOwner owner) {
        int kind = this.kind;
        if (kind == 0) {
            return;
        }
        if (kind != 1) {
            return;
        }
        CameraCapture cameraCapture = (CameraCapture) this.target;
        // consumeRestoredStateForKey returns the chatCamera bundle once and then forgets it, so
        // only the first onCreate after a restore sees it; without a bundle or a file entry, the
        // current fileName is kept.
        BaseBundle bundleConsumeRestoredStateForKey = ((AppCompatActivity) cameraCapture.activity).getSavedStateRegistry().consumeRestoredStateForKey("chatCamera");
        String string = bundleConsumeRestoredStateForKey != null ? bundleConsumeRestoredStateForKey.getString("file") : null;
        if (string == null) {
            string = (String) cameraCapture.fileName;
        }
        cameraCapture.fileName = string;
    }

    @Override
    public final void onPause(LifecycleOwner owner) {
        int kind = this.kind;
    }

    @Override
    public final void onStart(LifecycleOwner owner) {
        int kind = this.kind;
        // Kind 0 clears detached and requests a fresh invalidate, and kind 2 clears released and
        // schedules a redraw; kinds other than 0 to 2 trim memory on both start and stop.
        if (kind == 0) {
            ChannelVideoCache channelVideoCache = (ChannelVideoCache) this.target;
            channelVideoCache.detached = false;
            channelVideoCache.scheduleInvalidate();
            return;
        }
        if (kind == 1) {
            return;
        }
        if (kind != 2) {
            ((PresentationImageLoader) this.target).trimMemory();
        } else {
            ImageLoader imageLoader = (ImageLoader) this.target;
            imageLoader.released = false;
            imageLoader.scheduleRedraw();
        }
    }

    @Override
    public final void onStop(LifecycleOwner owner) {
        switch (this.kind) {
            case 0:
                ChannelVideoCache channelVideoCache = (ChannelVideoCache) this.target;
                // detached is set and the pending invalidate removed, with invalidateScheduled
                // reset to match.
                channelVideoCache.detached = true;
                channelVideoCache.context.getWindow().getDecorView().removeCallbacks(channelVideoCache.invalidateRunnable);
                channelVideoCache.invalidateScheduled = false;
                WeakHashMap weakHashMap = channelVideoCache.viewJobs;
                // Only active jobs are handled; finished entries stay in viewJobs, a WeakHashMap
                // whose entries vanish once their view is collected.
                Iterable iterableList = CollectionsKt.toList(weakHashMap.entrySet());
                ArrayList arrayList = new ArrayList();
                for (Object obj : iterableList) {
                    if (((Job) ((Map.Entry) obj).getValue()).isActive()) {
                        arrayList.add(obj);
                    }
                }
                // Stop running jobs and remember their URLs for when the views come back.
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    ChannelVideoView channelVideoView = (ChannelVideoView) entry.getKey();
                    Job job = (Job) entry.getValue();
                    // The URL moves from viewUrls to pendingUrls; a blank URL is dropped, so that
                    // view gets no pendingUrls entry.
                    String str = (String) channelVideoCache.viewUrls.remove(channelVideoView);
                    if (str != null && StringsKt.isBlank(str)) {
                        str = null;
                    }
                    if (str != null) {
                        channelVideoCache.pendingUrls.put(channelVideoView, str);
                    }
                    // The loop walks the filtered copy, so removing the entry from the WeakHashMap
                    // before cancelling its job is allowed here.
                    weakHashMap.remove(channelVideoView);
                    job.cancel((CancellationException) null);
                }
                return;
            case 1:
                return;
            case 2:
                ImageLoader imageLoader = (ImageLoader) this.target;
                // Unlike onDestroy, stop only cancels in-flight jobs and keeps the loader's cached
                // state and listeners; onStart clears released again.
                imageLoader.released = true;
                Iterator it = CollectionsKt.toList(imageLoader.inFlight.values()).iterator();
                while (it.hasNext()) {
                    ((Job) it.next()).cancel((CancellationException) null);
                }
                return;
            default:
                ((PresentationImageLoader) this.target).trimMemory();
                return;
        }
    }
}
