/*
 * Keeps a WebPageActivity's host label and status line in step with page loading, and hands every
 * URL navigation to the activity. A load start shows the host and a loading status. A finished
 * load hides the status only if it still shows that loading text, and a main-frame error replaces
 * it with a retry message.
 */
package app.ptt;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import java.util.Objects;

import net.cyvivan.sibaruga.pttapp.WebPageActivity;

public final class WebPageClient extends WebViewClient {
    public final WebPageActivity activity;
    public final TextView hostView;

    public WebPageClient(WebPageActivity activity, TextView hostView) {
        this.activity = activity;
        this.hostView = hostView;
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
        // Returns the activity's verdict; true stops the WebView from loading the URL itself.
        return activity.handleExternalLink(url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(final WebView view, final WebResourceRequest request) {
        return activity.handleExternalLink(request.getUrl().toString());
    }

    @Override
    public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
        final String host = Uri.parse(url).getHost();
        hostView.setText(host);
        activity.showStatus("Memuat halaman…");
    }

    @Override
    public void onPageFinished(final WebView view, final String url) {
        if (Objects.equals(activity.statusView.getText(), "Memuat halaman…")) {
            activity.statusView.setText("");
            activity.statusView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onReceivedError(
            final WebView view,
            final WebResourceRequest request,
            final WebResourceError error) {
        // Subresource failures are ignored, so one broken image does not cover a page that
        // otherwise loaded.
        if (request.isForMainFrame()) {
            activity.showStatus("Halaman belum dapat dimuat. Ketuk di sini untuk mencoba lagi.");
        }
    }
}
