/*
 * One Runnable serves eight deferred jobs plus a default. The int task, fixed at construction,
 * selects the job, and target is cast to the type that job expects, so a mismatched pair fails
 * with ClassCastException. Several cases post this same instance again on a Handler, which makes
 * it a repeating tick that stops once its owner's flag changes: the animation frame loop, the 500
 * ms overlay refresh, the playback tick, call-state polling and the 300 ms speaker wobble scan.
 * The video visibility pass, the image load pass and the settings flush run once per post.
 */
package app.ptt;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.SystemClock;
import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.CancellationException;

import chat.roster.AvatarPreviewCallback;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;
import net.cyvivan.sibaruga.pttapp.ChannelVideoView;
import kotlin.random.Random;
import kotlin.ranges.IntProgression;
import kotlin.ranges.IntProgressionIterator;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class DeferredWorkRunnable implements Runnable {
    public final int task;
    public final Object target;
    public DeferredWorkRunnable(int position, Object thisObj) {
        this.task = position;
        this.target = thisObj;
    }

    @Override
    public final void run() {
        // Only case 3 uses this, as its one-second repost delay while the app is visible.
        long duration = 1000L;
        switch (task) {
            case 0: {
                ChannelVideoCache cache = (ChannelVideoCache) target;
                // Cleared before any early return, so another pass can be scheduled even when this
                // one exits at once.
                cache.invalidateScheduled = false;
                // Does nothing after the cache is detached or while lightweight_mode is on in the
                // platform preferences.
                if (cache.detached || cache.context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)) {
                    return;
                }
                Set set = cache.viewJobs.entrySet();
                Intrinsics.checkNotNullExpressionValue(set, "<get-entries>(...)");
                // The entries are copied to a list because both loops below change these maps;
                // iterating the live set while removing would risk
                // ConcurrentModificationException.
                Iterable iterable = CollectionsKt.toList(set);
                ArrayList destination = new ArrayList();
                // Phase one collects views whose load job is still active but which the user can
                // no longer see.
                for (Object element : iterable) {
                    Map.Entry entry = (Map.Entry) element;
                    if (((Job) entry.getValue()).isActive()) {
                        Object obj = entry.getKey();
                        Intrinsics.checkNotNullExpressionValue(obj, "<get-key>(...)");
                        if (!ChannelVideoCache.isVisibleToUser((ChannelVideoView) obj)) {
                            destination.add(element);
                        }
                    }
                }
                for (Object element : destination) {
                    Map.Entry entry = (Map.Entry) element;
                    Intrinsics.checkNotNull(entry);
                    ChannelVideoView view = (ChannelVideoView) entry.getKey();
                    Job job = (Job) entry.getValue();
                    // The view's URL moves to pendingUrls so loading can resume later; a blank or
                    // absent URL is dropped. Example: an offscreen view with an active job for a
                    // non-blank url ends with no job, no viewUrls entry and that url in
                    // pendingUrls.
                    String url = (String) cache.viewUrls.remove(view);
                    if (url != null) {
                        String stripped = StringsKt.isBlank(url) ? null : url;
                        if (stripped != null) {
                            cache.pendingUrls.put(view, stripped);
                        }
                    }
                    // The view is untracked before its job is cancelled, so nothing still lists it
                    // as loading.
                    cache.viewJobs.remove(view);
                    job.cancel((CancellationException) null);
                }
                // Phase two rebinds every pending view that is visible now; views parked in phase
                // one just failed that same visibility check.
                Set pendingSet = cache.pendingUrls.entrySet();
                Intrinsics.checkNotNullExpressionValue(pendingSet, "<get-entries>(...)");
                Iterable pendingIterable = CollectionsKt.toList(pendingSet);
                ArrayList visible = new ArrayList();
                for (Object element : pendingIterable) {
                    Map.Entry entry = (Map.Entry) element;
                    Object keyObj = entry.getKey();
                    Intrinsics.checkNotNullExpressionValue(keyObj, "<get-key>(...)");
                    if (ChannelVideoCache.isVisibleToUser((ChannelVideoView) keyObj)) {
                        visible.add(element);
                    }
                }
                for (Object element : visible) {
                    Map.Entry entry = (Map.Entry) element;
                    Intrinsics.checkNotNull(entry);
                    ChannelVideoView view = (ChannelVideoView) entry.getKey();
                    String url = (String) entry.getValue();
                    cache.pendingUrls.remove(view);
                    // Both maps are cleared for the view before bindVideo runs with the view's own
                    // settings.
                    cache.viewUrls.remove(view);
                    Intrinsics.checkNotNull(view);
                    Intrinsics.checkNotNull(url);
                    cache.bindVideo(view, url, true, view.getSettings());
                }
                return;
            }

            case 1: {
                ScaledAnimator animator = (ScaledAnimator) target;
                // A stopped animator drops the frame. running is checked again after onFrame
                // because that callback may stop the animation.
                if (!animator.running) {
                    return;
                }
                View targetView = animator.view;
                // Stops the animation when its view is detached, hidden or not active, so no
                // frames are computed for a view nobody sees.
                if (!targetView.isAttachedToWindow() || !targetView.isShown() || !ChatHelpersKt.isViewActive(targetView)) {
                    animator.stop();
                    return;
                }
                long now = SystemClock.uptimeMillis();
                // Progress is elapsed time over scaledDuration, clamped to 0..1. Example:
                // startTime 1000, scaledDuration 500 and now 1250 give 0.5; now 1600 gives 1.
                float progress = RangesKt.coerceIn((float) (now - animator.startTime) / animator.scaledDuration, 0f, 1f);
                animator.onFrame.invoke(Float.valueOf(progress));
                if (!animator.running) {
                    return;
                }
                Handler h = animator.handler;
                // At full progress, running is cleared and frameRunnable removed before onFinish
                // is called.
                if (progress >= 1f) {
                    animator.running = false;
                    h.removeCallbacks(animator.frameRunnable);
                    animator.onFinish.invoke();
                    return;
                }
                // Schedule the next frame on a ~33 ms grid, never past the end time.
                h.postAtTime(this, Math.min((now / 33L + 1L) * 33L, animator.startTime + animator.scaledDuration));
                return;
            }

            case 2: {
                FloatingPttOverlay overlay = (FloatingPttOverlay) target;
                // Reapplies the overlay's connected, ready and held flags; the 500 ms loop ends,
                // without another post, once overlayView is null.
                overlay.updateState(overlay.connected, overlay.ready, overlay.held);
                if (overlay.overlayView != null) {
                    overlay.mainHandler.postDelayed(this, 500L);
                    return;
                }
                return;
            }

            case 3: {
                // A released controller ends the loop without posting again.
                if (((PlaybackController) target).released) {
                    return;
                }
                // The listener is notified only while the app is visible, but saving and reposting
                // still happen in the background.
                if (FloatingPttOverlay.appVisible) {
                    ((PlaybackController) target).notifyListener();
                }
                long now = SystemClock.elapsedRealtime();
                PlaybackController p = (PlaybackController) target;
                // saveState runs at most once per 5 s, with lastSeekMs holding the time of the
                // last save. Example: last save at 10000; a tick at 14000 skips, one at 15000
                // saves.
                if (now - p.lastSeekMs >= 5000L) {
                    p.lastSeekMs = now;
                    p.saveState();
                }
                // Posts again only while active: every 1 s when the app is visible, every 5 s
                // otherwise.
                if (((PlaybackController) target).active) {
                    long delay;
                    long fiveSec = 5000L;
                    if (!FloatingPttOverlay.appVisible) {
                        delay = fiveSec;
                    } else {
                        delay = duration;
                    }
                    ((PlaybackController) target).mainHandler.postDelayed(this, delay);
                }
                return;
            }

            case 4: {
                PhoneStateMonitor monitor = (PhoneStateMonitor) target;
                // Polls call state once a second while scanning is true; clearing the flag ends
                // the loop at the next tick.
                if (monitor.scanning) {
                    PhoneStateMonitor.updateCallState(monitor);
                    monitor.mainHandler.postDelayed(this, 1000L);
                }
                return;
            }

            case 5:
                ((DialogHolder) target).getClass();
                return;

            case 6: {
                PresentationImageLoader loader = (PresentationImageLoader) target;
                // Cleared first so a later request can schedule another pass.
                loader.frameScheduled = false;
                Set set = loader.pendingRequests.entrySet();
                Intrinsics.checkNotNullExpressionValue(set, "<get-entries>(...)");
                // Walks a copy of the pending requests, each mapping an image view to the binding
                // it wants; the binding URL is turned into its thumbnail URL before the checks.
                for (Map.Entry entry : (List<Map.Entry>) CollectionsKt.toList(set)) {
                    Intrinsics.checkNotNull(entry);
                    ImageView view = (ImageView) entry.getKey();
                    CacheEntry binding = (CacheEntry) entry.getValue();
                    String thumbUrl = ThumbnailUrls.addThumbnail(binding.getUrl());
                    Object tag = view.getTag();
                    String url = binding.getUrl();
                    boolean tagMatches = Intrinsics.areEqual(tag, url);
                    Context context = loader.host;
                    Set loadedUrls = loader.loadedUrls;
                    // && binds tighter than ||, so loading is skipped when any one of four holds.
                    // First, the tag equals the full URL, the thumbnail is loaded and lightweight
                    // mode is off. Second, the tag already equals the thumbnail, the view shows
                    // it, and the thumbnail is unloaded, lightweight mode is on, the view has a
                    // job or retries for the URL are blocked. Third, that thumbnail is already
                    // loading for this view. Fourth, the view is not on screen.
                    if (tagMatches && loadedUrls.contains(thumbUrl)
                            && !context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)
                            || Intrinsics.areEqual(view.getTag(), thumbUrl) && loader.isViewShowing(view, thumbUrl)
                            && (!loadedUrls.contains(thumbUrl)
                            || context.getSharedPreferences("platform", 0).getBoolean("lightweight_mode", false)
                            || loader.viewJobUrls.get(view) != null || loader.isRetryBlocked(url))
                            || Intrinsics.areEqual(loader.viewLoadingUrls.get(view), thumbUrl)
                            || !PresentationImageLoader.isVisibleOnScreen(view)) {
                        continue;
                    }
                    // Views that pass every check load the thumbnail with the binding's
                    // placeholder and round-edge flag.
                    loader.loadImage(view, thumbUrl, binding.getPlaceholderRes(), binding.getRoundEdges());
                }
                return;
            }

            case 7:
                ((SettingsPanel) target).sendPending();
                return;

            default: {
                HttpCallHandler handler = (HttpCallHandler) target;
                // A released handler ends the loop without posting again.
                if (handler.released) {
                    return;
                }
                long now = SystemClock.uptimeMillis();
                ArrayList calls = (ArrayList) handler.calls;
                for (SpeakerState state : (ArrayList<SpeakerState>) calls) {
                    boolean shown = state.view.isShown();
                    View view = state.view;
                    // A view counts as shown only when it is shown, attached, active and has a
                    // non-empty visible rect. getGlobalVisibleRect writes into the shared Rect
                    // held in connection.
                    boolean isShown = shown && view.isAttachedToWindow() && ChatHelpersKt.isViewActive(view)
                            && view.getGlobalVisibleRect((Rect) handler.connection);

                    // A state not marked visible whose view is now shown may start a wobble. In
                    // every other case any running animation is stopped.
                    if (!state.visible && isShown) {
                        // A new wobble starts only when none is running and nextFlashAt has
                        // passed.
                        if (state.encoder == null && now >= state.nextFlashAt) {
                            // Picks an index from 0..4 that differs from lastIndex, so the same
                            // index never comes twice in a row. Example: lastIndex 2 leaves {0, 1,
                            // 3, 4}.
                            IntProgression indices = new IntRange(0, 4);
                            ArrayList destination = new ArrayList();
                            Iterator iterIndices = indices.iterator();
                            while (true) {
                                IntProgressionIterator progression = (IntProgressionIterator) iterIndices;
                                if (!progression.hasNext()) {
                                    break;
                                }
                                Object element = progression.next();
                                if (((Number) element).intValue() != state.lastIndex) {
                                    destination.add(element);
                                }
                            }
                            Random.Default rand = Random.Default;
                            // At most one of five indices is filtered out, so this list always has
                            // at least four entries.
                            if (destination.isEmpty()) {
                                throw new NoSuchElementException("Collection is empty.");
                            }
                            int index = state.lastIndex = ((Number) destination.get(rand.nextInt(destination.size()))).intValue();
                            Random.Default randomSource = Random.Default;
                            // Direction is ±1, rotation amount is in 4..8, and duration is
                            // 450..700 ms, because nextLong's upper bound of 701 is exclusive.
                            float dir = randomSource.nextBoolean() ? 1f : -1f;
                            float rotAmt = (float) rand.nextDouble(4.0, 8.0);
                            float density = view.getResources().getDisplayMetrics().density;
                            (state.encoder = new ScaledAnimator(view, randomSource.nextLong(450L, 701L),
                                    new WobbleAnimator(state, index, rotAmt, dir, density),
                                    new AvatarPreviewCallback(23, handler, state))).start();
                        }
                    } else {
                        ScaledAnimator anim = state.encoder;
                        if (anim != null) {
                            anim.stop();
                        }
                    }
                }
                // Scans again every 300 ms while any call state is tracked; an empty list ends the
                // loop.
                if (!calls.isEmpty()) {
                    ((Handler) handler.handler).postDelayed(this, 300L);
                }
                return;
            }
        }
    }
}
