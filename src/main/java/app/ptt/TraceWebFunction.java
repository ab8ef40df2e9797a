/*
 * Two-string Kotlin function reference that forwards web events to PlayerPanel.logWebEvent,
 * together with the mode, tag, panel and web view captured at construction.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class TraceWebFunction extends FunctionReferenceImpl implements Function2 {
    public final int mode;
    public final String tag;
    public final PlayerPanel panel;
    public final EventWebView webView;

    public TraceWebFunction(int mode, EventWebView webView, PlayerPanel panel, String tag) {
        // The arity, the name "trace" and the JVM descriptor are reference metadata only; invoke
        // does not read them.
        super(2, Intrinsics.Kotlin.class, "trace", "showWeb$trace(ILjava/lang/String;Lnet/cyvivan/sibaruga/pttapp/MediaDeckPanel;Lnet/cyvivan/sibaruga/pttapp/DiagnosticMediaWebView;Ljava/lang/String;Ljava/lang/String;)V", 0);
        this.mode = mode;
        this.tag = tag;
        this.panel = panel;
        this.webView = webView;
    }

    @Override
    public final Object invoke(Object p0, Object p1) {
        String p02 = (String) p0;
        String p12 = (String) p1;
        // Both strings are passed to the Intrinsics.checkNotNullParameter check before use.
        Intrinsics.checkNotNullParameter(p02, "p0");
        Intrinsics.checkNotNullParameter(p12, "p1");
        PlayerPanel panel = this.panel;
        EventWebView webView = this.webView;
        // The captured values go first and the two event strings last.
        PlayerPanel.logWebEvent(mode, tag, panel, webView, p02, p12);
        return Unit.INSTANCE;
    }
}
