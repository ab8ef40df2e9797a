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

/**
 * One observer serving four owners, chosen by kind: 0 is ChannelVideoCache, 1 is CameraCapture, 2
 * is ImageLoader and any other value is PresentationImageLoader. Each callback casts target by
 * kind, so the two must match.
 */
public final class LifecycleCleanup implements androidx.lifecycle.f_2 {

    public final int kind;

    public final Object target;

    public LifecycleCleanup(int kind, Object obj) {
	    this.kind = kind;
	    this.target = obj;
	}

    private final void onLifecycleEventB(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventI(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventJ(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventK(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventL(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventM(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventN(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventO(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventP(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventQ(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventR(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventS(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventT(androidx.lifecycle.w_2 owner) {
	}

    private final void onLifecycleEventU(androidx.lifecycle.w_2 owner) {
	}

    @Override
    public final void a(androidx.lifecycle.w_2 owner) {
        // Does nothing for any kind.
        int kind = this.kind;
    }

    @Override
    public final void c(androidx.lifecycle.w_2 owner) {
        // Full teardown: remove scheduled callbacks and listeners, cancel every job, then empty
        // all per-view maps.
        switch (this.kind) {
            case 0:
                ChannelVideoCache channelVideoCache = (ChannelVideoCache) this.target;
                channelVideoCache.context.getWindow().getDecorView().removeCallbacks(channelVideoCache.invalidateRunnable);
                ViewTreeObserver viewTreeObserver4 = channelVideoCache.context.getWindow().getDecorView().getViewTreeObserver();
                // Removing listeners from a ViewTreeObserver that is no longer alive throws, so a
                // dead observer is skipped.
                if (!viewTreeObserver4.isAlive()) {
                    viewTreeObserver4 = null;
                }
                if (viewTreeObserver4 != null) {
                    viewTreeObserver4.removeOnGlobalLayoutListener(channelVideoCache.layoutListener);
                }
                WeakHashMap weakHashMap = channelVideoCache.viewJobs;
                // Jobs are cancelled before the map is cleared, so none keeps running without an
                // entry.
                Iterator it3 = N4.k_2.V0(weakHashMap.values()).iterator();
                while (it3.hasNext()) {
                    ((m5.h0_2) it3.next()).c(null);
                }
                weakHashMap.clear();
                channelVideoCache.pendingUrls.clear();
                channelVideoCache.viewUrls.clear();
                return;
            case 1:
                return;
            case 2:
                ImageLoader imageLoader = (ImageLoader) this.target;
                // Marks the loader paused before its pending callbacks are cancelled and its state
                // cleared.
                imageLoader.paused = true;
                Iterator it2 = N4.k_2.V0(imageLoader.pendingCallbacks.values()).iterator();
                while (it2.hasNext()) {
                    ((m5.h0_2) it2.next()).c(null);
                }
                imageLoader.clear();
                ViewTreeObserver viewTreeObserver2 = imageLoader.activity.getWindow().getDecorView().getViewTreeObserver();
                // Same dead-observer guard as for kind 0.
                ViewTreeObserver viewTreeObserver3 = viewTreeObserver2.isAlive() ? viewTreeObserver2 : null;
                if (viewTreeObserver3 != null) {
                    viewTreeObserver3.removeOnScrollChangedListener(imageLoader.scrollListener);
                    viewTreeObserver3.removeOnGlobalLayoutListener(imageLoader.layoutListener);
                    return;
                }
                return;
            default:
                // Reached for every kind other than 0, 1 and 2.
                PresentationImageLoader presentationImageLoader = (PresentationImageLoader) this.target;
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
                Iterator it = N4.k_2.V0(linkedHashMap.values()).iterator();
                while (it.hasNext()) {
                    ((m5.q0) (m5.G_2) it.next()).c(null);
                }
                linkedHashMap.clear();
                presentationImageLoader.pendingRequests.clear();
                presentationImageLoader.viewLoadingUrls.clear();
                presentationImageLoader.viewJobUrls.clear();
                return;
        }
    }

    @Override
    public final void d(androidx.lifecycle.w_2 owner) {
        // Only kind 1 reacts here.
        int kind = this.kind;
        if (kind == 0) {
            return;
        }
        if (kind != 1) {
            return;
        }
        CameraCapture cameraCapture = (CameraCapture) this.target;
        // Restores the capture file name saved under "chatCamera" with key "file". When nothing
        // was saved, the current fileName is kept.
        BaseBundle bundleConsumeRestoredStateForKey = ((A0.l) ((k.i_2) cameraCapture.activity).r_3.q).A("chatCamera");
        String string = bundleConsumeRestoredStateForKey != null ? bundleConsumeRestoredStateForKey.getString("file") : null;
        if (string == null) {
            string = (String) cameraCapture.fileName;
        }
        cameraCapture.fileName = string;
    }

    @Override
    public final void f(androidx.lifecycle.w_2 owner) {
        int kind = this.kind;
    }

    @Override
    public final void g(androidx.lifecycle.w_2 owner) {
        // Kind 0 reattaches and reschedules, kind 2 unpauses and redraws, and other kinds trim
        // memory. Kind 1 does nothing.
        int kind = this.kind;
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
            imageLoader.paused = false;
            imageLoader.scheduleRedraw();
        }
    }

    @Override
    public final void h(androidx.lifecycle.w_2 owner) {
        switch (this.kind) {
            case 0:
                ChannelVideoCache channelVideoCache = (ChannelVideoCache) this.target;
                // Marked detached, and the pending invalidate dropped, before any job is stopped.
                channelVideoCache.detached = true;
                channelVideoCache.context.getWindow().getDecorView().removeCallbacks(channelVideoCache.invalidateRunnable);
                channelVideoCache.invalidateScheduled = false;
                WeakHashMap weakHashMap = channelVideoCache.viewJobs;
                // Matching entries are gathered into a separate list first because the loop below
                // removes entries from weakHashMap.
                Iterable iterableList = N4.k_2.V0(weakHashMap.entrySet());
                ArrayList arrayList = new ArrayList();
                for (Object obj : iterableList) {
                    if (((m5.h0_2) ((Map.Entry) obj).getValue()).a()) {
                        arrayList.add(obj);
                    }
                }
                // Stop running jobs and remember their URLs for when the views come back.
                Iterator it2 = arrayList.iterator();
                while (it2.hasNext()) {
                    Map.Entry entry = (Map.Entry) it2.next();
                    ChannelVideoView channelVideoView = (ChannelVideoView) entry.getKey();
                    m5.h0_2 job = (m5.h0_2) entry.getValue();
                    String str = (String) channelVideoCache.viewUrls.remove(channelVideoView);
                    // A URL for which t0 holds is not kept for later.
                    if (str != null && j5.k_2.t0(str)) {
                        str = null;
                    }
                    if (str != null) {
                        channelVideoCache.pendingUrls.put(channelVideoView, str);
                    }
                    // The entry is removed from the map before its job is cancelled.
                    weakHashMap.remove(channelVideoView);
                    job.c(null);
                }
                return;
            case 1:
                return;
            case 2:
                ImageLoader imageLoader = (ImageLoader) this.target;
                // Unlike c, this only pauses and cancels callbacks. The cache and listeners stay,
                // and g unpauses and redraws.
                imageLoader.paused = true;
                Iterator it = N4.k_2.V0(imageLoader.pendingCallbacks.values()).iterator();
                while (it.hasNext()) {
                    ((m5.h0_2) it.next()).c(null);
                }
                return;
            default:
                ((PresentationImageLoader) this.target).trimMemory();
                return;
        }
    }
}
