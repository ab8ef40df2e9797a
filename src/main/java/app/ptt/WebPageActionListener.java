/*
 * Click handler for the web page screen's buttons, with one action per id fixed at construction.
 * Id 0 goes back or closes, 1 opens the current page outside the app, 2 closes the screen and any
 * other id reloads the page. The web view and status view are checked before use and raise an
 * uninitialized-property error when they are not set.
 */
package app.ptt;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import net.cyvivan.sibaruga.pttapp.WebPageActivity;
import kotlin.jvm.internal.Intrinsics;

public final class WebPageActionListener implements View.OnClickListener {
    public final int actionId;
    public final WebPageActivity activity;

    public WebPageActionListener(WebPageActivity activity, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
    }

    @Override
    public final void onClick(View view) {
        WebPageActivity activity = this.activity;
        switch(this.actionId) {
            case 0: {
                int classInit = WebPageActivity.CLASS_INIT;
                activity.goBackOrFinish();
                return;
            }
            case 1: {
                WebView webView = activity.webView;
                if(webView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("web");
                    throw null;
                }
                // Uses the page's current URL, then the "url" extra that opened the screen, and
                // finally an empty string.
                String url = webView.getUrl();
                if(url == null) {
                    url = activity.getIntent().getStringExtra("url");
                    if(url == null) {
                        url = "";
                    }
                }
                if(activity.statusView == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("status");
                    throw null;
                }
                // The activity's own external-link handling runs first; a browsable VIEW intent is
                // started only when that handling declines.
                if(!activity.handleExternalLink(url)) {
                    try {
                        Intent intent = new Intent("android.intent.action.VIEW", Uri.parse(url)).addCategory("android.intent.category.BROWSABLE");
                        activity.startActivity(intent);
                    }
                    catch(ActivityNotFoundException e) {
                        activity.showStatus("Browser eksternal tidak tersedia. Halaman tetap dapat dibuka di sini.");
                    }
                    catch(SecurityException e) {
                        activity.showStatus("Browser eksternal tidak dapat dibuka. Gunakan halaman internal ini.");
                    }
                }
                return;
            }
            case 2: {
                int classInit = WebPageActivity.CLASS_INIT;
                activity.finish();
                return;
            }
            default: {
                WebView webView = activity.webView;
                if(webView != null) {
                    webView.reload();
                    return;
                }
                Intrinsics.throwUninitializedPropertyAccessException("web");
                throw null;
            }
        }
    }
}
