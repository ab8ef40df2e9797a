package app.ptt;

/**
 * Function reference that binds mode, tag, panel and web view, then forwards the two event strings
 * to logWebEvent.
 */
public final class TraceWebFunction extends b5.g_2 implements a5.p_2 {
    public final int mode;
    public final String tag;
    public final MediaDeckPanel panel;
    public final EventWebView webView;

    public TraceWebFunction(int mode, EventWebView webView, MediaDeckPanel panel, String tag) {
        super(2, b5.h_2.class, "trace", "showWeb$trace(ILjava/lang/String;Lnet/cyvivan/sibaruga/pttapp/MediaDeckPanel;Lnet/cyvivan/sibaruga/pttapp/DiagnosticMediaWebView;Ljava/lang/String;Ljava/lang/String;)V", 0);
        this.mode = mode;
        this.tag = tag;
        this.panel = panel;
        this.webView = webView;
    }

    @Override
    public final Object g(Object p0, Object p1) {
        String p02 = (String) p0;
        String p12 = (String) p1;
        // Both strings are passed to the b5.i_2.e check before use.
        b5.i_2.e(p02, "p0");
        b5.i_2.e(p12, "p1");
        MediaDeckPanel panel = this.panel;
        EventWebView webView = this.webView;
        MediaDeckPanel.logWebEvent(mode, tag, panel, webView, p02, p12);
        return M4.x_2.a;
    }
}
