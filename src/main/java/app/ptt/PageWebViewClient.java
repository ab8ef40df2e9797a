/*
 * WebView client for an embedded page that reports page events through PlayerPanel.logWebEvent,
 * tagged with the request id and action it was built with, and passes each URL it sees to
 * PlayerPanel.interceptNavigation. When that call returns true, onPageFinished skips applyVolume
 * and shouldOverrideUrlLoading stops the load. Otherwise main-frame links follow a fixed policy:
 * listed YouTube hosts load in place when allowed, non-https targets are blocked, and other https
 * targets are handed to an outside app.
 */
package app.ptt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;
import java.util.Set;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class PageWebViewClient extends WebViewClient {
    public final boolean youtubeAllowed;
    public final PlayerPanel tracker;
    public final EventWebView Action;
    public final int requestId;
    public final String action;

    public PageWebViewClient(boolean z10, PlayerPanel playerPanel, EventWebView embeddedVideo, int i10, String str) {
        this.youtubeAllowed = z10;
        this.tracker = playerPanel;
        this.Action = embeddedVideo;
        this.requestId = i10;
        this.action = str;
    }

    /**
     * Runs when the WebView records a history entry, which can include in-page URL changes that
     * never pass through shouldOverrideUrlLoading, so interceptNavigation sees those too; its
     * result is ignored here.
     */
    @Override
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z10) {
        Intrinsics.checkNotNullParameter(webView, "view");
        PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, this.Action, str);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        Intrinsics.checkNotNullParameter(webView, "view");
        // The event is logged even when interceptNavigation then returns true.
        PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_page_finished", "");
        if (PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, this.Action, str)) {
            return;
        }
        this.tracker.applyVolume(webView, true);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        Intrinsics.checkNotNullParameter(webView, "view");
        PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_page_started", "");
        PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, this.Action, str);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceError, "error");
        // Only main-frame failures are logged, so a failed image or script on the page adds no
        // event; the detail carries the WebView error code.
        if (webResourceRequest.isForMainFrame()) {
            PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_load_error", "code=" + webResourceError.getErrorCode());
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        Intrinsics.checkNotNullParameter(webResourceResponse, "response");
        // Same main-frame filter as onReceivedError; the detail carries the HTTP status, e.g.
        // status=404.
        if (webResourceRequest.isForMainFrame()) {
            PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_http_error", "status=" + webResourceResponse.getStatusCode());
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(renderProcessGoneDetail, "detail");
        // didCrash is false when the system ended the renderer instead of it crashing, so the
        // detail tells the two cases apart.
        StringBuilder sb = new StringBuilder("crashed=");
        sb.append(renderProcessGoneDetail.didCrash());
        PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_renderer_gone", sb.toString());
        // The dead WebView is removed from its parent and destroyed, and true keeps the app process
        // alive.
        ViewParent parent = webView.getParent();
        if (parent instanceof ViewGroup) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.destroy();
        return true;
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        Intrinsics.checkNotNullParameter(webView, "view");
        Intrinsics.checkNotNullParameter(webResourceRequest, "request");
        boolean bf = webResourceRequest.isForMainFrame();
        // Subframe navigations return false and load normally; only main-frame ones go through the
        // checks below. Returning true means the WebView does not load the URL.
        if (!bf) {
            return false;
        }
        Uri url = webResourceRequest.getUrl();
        EventWebView embeddedVideo = this.Action;
        if (!PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, embeddedVideo, url.toString())) {
            if (this.youtubeAllowed && Intrinsics.areEqual(url.getScheme(), "https") && url.getUserInfo() == null) {
                Set k02 = ArraysKt.toSet(new String[]{"youtube.com", "www.youtube.com", "m.youtube.com", "youtu.be"});
                String host = url.getHost();
                if (CollectionsKt.contains(k02, host != null ? host.toLowerCase(Locale.ROOT) : null)) {
                    PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_navigation", "target=youtube");
                    return false;
                }
            }
            // Schemes other than https, such as http or a custom app scheme, are dropped without
            // opening anything.
            if (!Intrinsics.areEqual(url.getScheme(), "https")) {
                PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_navigation", "target=blocked");
                return true;
            }
            PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_navigation", "target=external_https");
            // Opens the URL in whichever app handles it; if starting the activity throws, for
            // example because no app can handle the URL, the failure is logged and the WebView
            // still does not load the URL.
            try {
                this.tracker.activity.startActivity(new Intent("android.intent.action.VIEW", url));
            } catch (Throwable th) {
                if (ResultKt.createFailure(th) instanceof Result.Failure) {
                    PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_external_failed", "");
                }
            }
            return true;
        }
        return true;
    }
}
