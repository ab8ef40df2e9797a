/*
 * Turns a WebView download request into a PendingDownload and then starts it, parks it while a
 * storage permission request runs, or shows a status message when the link is not accepted. The
 * object is built before any checks, so the same request is the one that gets started or parked.
 */
package app.ptt;

import android.net.Uri;
import android.os.Build;
import android.webkit.DownloadListener;
import android.webkit.WebView;

import androidx.core.content.ContextCompat;

import net.cyvivan.sibaruga.pttapp.WebPageActivity;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

// accepts only direct HTTPS links, asks for storage permission where needed and starts the download
public final class DownloadStarter implements DownloadListener {
    public final WebPageActivity activity;
    public final WebView webView;

    public DownloadStarter(WebPageActivity activity, WebView webView) {
        super();
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        int classInit = WebPageActivity.CLASS_INIT;
        // A null URL throws here and never reaches Uri.parse.
        Intrinsics.checkNotNull(url);
        // When the page supplies no user agent, the WebView's own user agent string is used, so
        // the download always carries a non-null agent.
        if(userAgent == null) {
            userAgent = this.webView.getSettings().getUserAgentString();
        }
        Intrinsics.checkNotNull(userAgent);
        PendingDownload download = new PendingDownload(url, userAgent, contentDisposition, mimeType);

        WebPageActivity activity = this.activity;
        Uri uri = Uri.parse(url);
        if(Intrinsics.areEqual(uri.getScheme(), "https")) {   // accept only https
            String host = uri.getHost();
            if(host != null && !StringsKt.isBlank(host)) {
                if(uri.getUserInfo() == null) {
                    int sdkInt = Build.VERSION.SDK_INT;
                    if(23 <= sdkInt && sdkInt < 29 && ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {  // Android 6 to 9 need the storage permission granted at runtime
                        // The request is stored on the activity before the permission prompt is
                        // launched, and it is not started on this path.
                        activity.pendingDownload = download;
                        activity.resultLauncher.launch("android.permission.WRITE_EXTERNAL_STORAGE");
                        return;
                    }
                    activity.startDownload(download);
                    return;
                }
            }
        }
        activity.showStatus("Unduhan memerlukan tautan file HTTPS langsung.");
    }
}
