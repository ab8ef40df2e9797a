/*
 * Pre-draw hook that keeps the web player of a PlaybackController2 in a usable viewport. Each
 * frame it refits the layout, then stops the web player if the page is unsupported, hidden or
 * visible in less than 200 × 200 dp; otherwise it leaves the player running. Pending YouTube
 * actions are released once the view is large enough. It always returns true, so no frame is
 * cancelled.
 */
package app.ptt;

import android.graphics.Rect;
import android.os.SystemClock;
import android.view.View;
import android.view.ViewParent;
import android.view.ViewTreeObserver;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import net.cyvivan.sibaruga.pttapp.MediaDeckPager;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;


public final class ViewportPreDrawListener implements ViewTreeObserver.OnPreDrawListener {
    public final PlaybackController2 host;

    public ViewportPreDrawListener(PlaybackController2 playbackController2) {
        this.host = playbackController2;
    }

    @Override
    public final boolean onPreDraw() {
        PlaybackController2 controller = this.host;
        // fitPlayerLayout runs on every frame before any check, including frames that later return
        // early.
        controller.fitPlayerLayout();
        boolean isPreviewSupported = ((Boolean) controller.secondaryStore.b()).booleanValue();
        PlayerPanel panel = controller.player;
        RoomViews views = controller.views;
        if (panel != null) {
            EventWebView webView = panel.webView;
            if (webView != null) {
                if (!isPreviewSupported) {
                    panel.stopWebPlayer("page_not_supported");
                    return true;
                }
                MediaDeckPager pager = views.pager;
                // While the pager settles or is being dragged, the frame is skipped, so transient
                // sizes never stop the player.
                if (pager.settleAnimator != null || pager.dragging) {
                    return true;
                }
                if (panel == null || webView == null) {
                    return true;
                }
                long now = SystemClock.elapsedRealtime();
                WebState webState = panel.webState;
                // Viewport state is logged at most once per 750 ms and only when it changed
                if (!((String) webState.lastKey != null && now - webState.lastLoggedAt < 750L)) {
                    // The outer time check avoids building the key inside the window. The inner
                    // check repeats it with a fresh time and, once the window has passed, saves
                    // the key and time even when nothing changed. Example: logged at 1000 ms, a
                    // frame at 1500 is skipped, and one at 1800 with the same key only resets the
                    // timer.
                    FloatingMediaHost floatingHost = panel.floatingHost;
                    String key = "placement=" + panel.displayMode + " animating=" + (floatingHost != null && floatingHost.transitionAnimator != null) + " " + EventLogger.describeView(webView);
                    long now2 = SystemClock.elapsedRealtime();
                    Intrinsics.checkNotNullParameter(key, "key");
                    String lastKey = (String) webState.lastKey;
                    boolean changed;
                    if (lastKey != null && now2 - webState.lastLoggedAt < 750L) {
                        changed = false;
                    } else {
                        changed = !Intrinsics.areEqual(lastKey, key);
                        webState.lastKey = key;
                        webState.lastLoggedAt = now2;
                    }
                    if (changed) {
                        EventLogger.logEvent("web_viewport", "id=" + panel.webViewId + " source=" + panel.source + " " + key);
                    }
                }
                // A zero-sized web view has not been laid out yet, so no decision is made this
                // frame.
                if (webView.getWidth() == 0 || webView.getHeight() == 0) {
                    return true;
                }
                Rect visibleRect = new Rect();
                View view = webView;
                boolean shown;
                // Walks up the parents while they are Views. Any ancestor that is not VISIBLE (0)
                // makes the web view count as hidden; reaching the root counts as shown.
                while (true) {
                    if (view == null) {
                        shown = true;
                        break;
                    }
                    if (view.getVisibility() != 0) {
                        shown = false;
                        break;
                    }
                    ViewParent parent = view.getParent();
                    view = parent instanceof View ? (View) parent : null;
                }
                boolean onScreen = shown && webView.getGlobalVisibleRect(visibleRect);
                // Either visible side below panel.dp(200) marks the viewport small, for example
                // 300 wide by 150 high. When shown is false the rect stays empty, so smallViewport
                // is also true.
                boolean smallViewport = visibleRect.width() < panel.dp(200) || visibleRect.height() < panel.dp(200);
                if (!onScreen || smallViewport) {
                    // Wait until animations and pending layouts have settled
                    FloatingMediaHost floatingHost = panel.floatingHost;
                    if ((floatingHost != null && floatingHost.transitionAnimator != null) || webView.isLayoutRequested()) {
                        return true;
                    }
                    View hostView = panel.floatingHost;
                    if (hostView != null && hostView.isLayoutRequested()) {
                        return true;
                    }
                }
                boolean fullYoutube = Intrinsics.areEqual(panel.source, "youtube") && !webView.getCompactYoutubeEmbed();
                // For a full YouTube embed on screen, a pending action is posted only once the
                // viewport is large and layoutScale returns false. While the action stays pending,
                // the player is kept.
                if (onScreen && fullYoutube) {
                    String desired = panel.pendingAction;
                    Function1 layoutScale = panel.layoutScale;
                    if (desired != null && !smallViewport && !((Boolean) layoutScale.invoke(webView)).booleanValue()) {
                        panel.pendingAction = null;
                        panel.reportEvent("youtube_video_keyboard_ready", "");
                        webView.post(new PendingVideoRunnable(0, webView, panel, desired));
                        return true;
                    }
                    if (desired != null) {
                        return true;
                    }
                    // A small viewport with layoutScale true, or a page already loading, keeps the
                    // player. The event is reported once per stretch, because loadingPage is set
                    // on the first frame and cleared below when the condition ends.
                    if (smallViewport && (((Boolean) layoutScale.invoke(webView)).booleanValue() || panel.loadingPage)) {
                        if (!panel.loadingPage) {
                            panel.loadingPage = true;
                            panel.reportEvent("youtube_search_keyboard_resize", "");
                            return true;
                        }
                        return true;
                    }
                    panel.loadingPage = false;
                }
                if (onScreen && !smallViewport) {
                    return true;
                }
                // Reaching this point means the player is hidden or small with nothing to wait
                // for. The reason is not_visible when hidden and viewport_below_200dp otherwise,
                // and the idle view and status text replace the player.
                panel.stopWebPlayer(!onScreen ? "not_visible" : "viewport_below_200dp");
                panel.idleRoot.setVisibility(0);
                panel.statusText.setText("Pemutar web dihentikan karena tidak terlihat atau area video kurang dari 200 × 200 dp.");
                return true;
            }
        }
        // Without a panel or web view, an unsupported page resets the overlay's mini state
        // instead.
        if (isPreviewSupported) {
            return true;
        }
        views.overlay.resetMiniState();
        return true;
    }
}
