package app.ptt;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.RenderProcessGoneDetail;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.Locale;
import java.util.Set;

/**
 * Every navigation hook passes the URL to PlayerPanel.interceptNavigation. Events are logged with
 * the request id and action so they can be tied to one load.
 */
public final class PageWebViewClient extends WebViewClient {
    public final boolean youtubeAllowed;
    public final PlayerPanel tracker;
    public final EmbeddedVideo Action;
    public final int requestId;
    public final String action;

    public PageWebViewClient(boolean z10, PlayerPanel playerPanel, EmbeddedVideo embeddedVideo, int i10, String str) {
        this.youtubeAllowed = z10;
        this.tracker = playerPanel;
        this.Action = embeddedVideo;
        this.requestId = i10;
        this.action = str;
    }

    @Override
    public final void doUpdateVisitedHistory(WebView webView, String str, boolean z10) {
        b5.i_2.e(webView, "view");
        // History updates, including ones that load no new page, are also checked for
        // interception.
        PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, this.Action, str);
    }

    @Override
    public final void onPageFinished(WebView webView, String str) {
        b5.i_2.e(webView, "view");
        PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_page_finished", "");
        // An intercepted page never gets its volume applied.
        if (PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, this.Action, str)) {
            return;
        }
        this.tracker.applyVolume(webView, true);
    }

    @Override
    public final void onPageStarted(WebView webView, String str, Bitmap bitmap) {
        b5.i_2.e(webView, "view");
        PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_page_started", "");
        PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, this.Action, str);
    }

    @Override
    public final void onReceivedError(WebView webView, WebResourceRequest webResourceRequest, WebResourceError webResourceError) {
        b5.i_2.e(webView, "view");
        b5.i_2.e(webResourceRequest, "request");
        b5.i_2.e(webResourceError, "error");
        // Errors from subresources are ignored. Only main-frame failures are logged.
        if (webResourceRequest.isForMainFrame()) {
            PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_load_error", c.b_2.h(webResourceError.getErrorCode(), "code="));
        }
    }

    @Override
    public final void onReceivedHttpError(WebView webView, WebResourceRequest webResourceRequest, WebResourceResponse webResourceResponse) {
        b5.i_2.e(webView, "view");
        b5.i_2.e(webResourceRequest, "request");
        b5.i_2.e(webResourceResponse, "response");
        if (webResourceRequest.isForMainFrame()) {
            PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_http_error", c.b_2.h(webResourceResponse.getStatusCode(), "status="));
        }
    }

    @Override
    public final boolean onRenderProcessGone(WebView webView, RenderProcessGoneDetail renderProcessGoneDetail) {
        b5.i_2.e(webView, "view");
        b5.i_2.e(renderProcessGoneDetail, "detail");
        StringBuilder sb = new StringBuilder("crashed=");
        sb.append(renderProcessGoneDetail.didCrash());
        PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, this.Action, "web_renderer_gone", sb.toString());
        // Returns the superclass result. With the default false, the system kills the app when the
        // renderer is gone.
        return super.onRenderProcessGone(webView, renderProcessGoneDetail);
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView webView, WebResourceRequest webResourceRequest) {
        b5.i_2.e(webView, "view");
        b5.i_2.e(webResourceRequest, "request");
        boolean bf = webResourceRequest.isForMainFrame();
        // Subframe navigations always load inside the WebView unchecked.
        if (!bf) {
            return false;
        }
        Uri url = webResourceRequest.getUrl();
        EmbeddedVideo embeddedVideo = this.Action;
        if (!PlayerPanel.interceptNavigation(this.youtubeAllowed, this.tracker, embeddedVideo, url.toString())) {
            // YouTube is allowed only when enabled, only over https, and only without user info.
            // The host is matched lowercased, and a null host never matches.
            if (this.youtubeAllowed && b5.i_2.a(url.getScheme(), "https") && url.getUserInfo() == null) {
                Set k02 = N4.i_2.K0(new String[]{"youtube.com", "www.youtube.com", "m.youtube.com", "youtu.be"});
                String host = url.getHost();
                if (N4.k_2.z0(k02, host != null ? host.toLowerCase(Locale.ROOT) : null)) {
                    PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_navigation", "target=youtube");
                    return false;
                }
            }
            // Non-https targets are blocked outright and are not handed to another app.
            if (!b5.i_2.a(url.getScheme(), "https")) {
                PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_navigation", "target=blocked");
                return true;
            }
            PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_navigation", "target=external_https");
            // Any other https target opens in an external app. The WebView load is always
            // cancelled.
            try {
                this.tracker.activity.startActivity(new Intent("android.intent.action.VIEW", url));
            } catch (Throwable th) {
                // A failure to start the activity, such as no handler app, is swallowed. Only a
                // log entry records it.
                if (M4.j_2.a(l3.a_2.q(th)) != null) {
                    PlayerPanel.logWebEvent(this.requestId, this.action, this.tracker, embeddedVideo, "web_external_failed", "");
                }
            }
            return true;
        }
        // Navigations that interceptNavigation claims are cancelled in the WebView.
        return true;
    }
}
