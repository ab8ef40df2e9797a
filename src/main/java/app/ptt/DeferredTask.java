/*
 * Deferred action whose kind is fixed by the constructor that built it. Kind 0 opens a link
 * through MainActivity, kind 1 attaches a PlayerPanel to a FloatingMediaHost or restores it, and
 * kind 2 builds an OkHttp Request. The kinds reuse the primary, secondary and flag fields with
 * different types, so invoke casts them according to kind.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import okhttp3.Request;

public final class DeferredTask implements Function0 {
    public final int kind;
    public final Object primary;
    public final Object secondary;
    public final boolean flag;

    public DeferredTask(MainActivity mainActivity, String str, boolean z) {
        this.kind = 0;
        this.primary = mainActivity;
        this.secondary = str;
        this.flag = z;
    }

    public DeferredTask(boolean z, PlayerPanel mediaDeckPanel, FloatingMediaHost floatingMediaHost) {
        this.kind = 1;
        this.flag = z;
        this.primary = mediaDeckPanel;
        this.secondary = floatingMediaHost;
    }

    public DeferredTask(boolean z, String str, Ref.ObjectRef tokenRef) {
        this.kind = 2;
        this.flag = z;
        this.secondary = str;
        this.primary = tokenRef;
    }

    @Override
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        Object primary = this.primary;
        Object secondary = this.secondary;
        boolean flag = this.flag;
        switch (this.kind) {
            case 0: {
                MainActivity activity = (MainActivity) primary;
                activity.openLink(activity.linkTarget, (String) secondary, flag);
                return unit;
            }
            case 1: {
                PlayerPanel panel = (PlayerPanel) primary;
                // When flag is true, the panel attaches with false as the second argument. When
                // flag is false, the host is ignored and restoreListener is invoked.
                if (flag) {
                    panel.attachToHost((FloatingMediaHost) secondary, false);
                } else {
                    panel.restoreListener.invoke();
                }
                return unit;
            }
            // Any kind other than 0 and 1 builds a request. Here flag marks a base-relative,
            // authenticated request.
            default: {
                Request.Builder request = new Request.Builder();
                // With flag set, trailing slashes are trimmed from the base and the path is
                // appended unchanged. No separator is added, so the path needs its own leading
                // slash: a base ending in '/' plus "/rooms" yields exactly one slash between them.
                String path = (String) secondary;
                // Relative paths are resolved against the base URL
                request.url(flag ? StringsKt.trimEnd(ChatHelpersKt.getBaseDir(), '/') + path : path);
                // Unflagged requests use the path as the full URL and get no defaults and no auth
                // headers.
                if (flag) {
                    RequestDefaults.apply(request);
                    Ref.ObjectRef tokenRef = (Ref.ObjectRef) primary;
                    CharSequence token = (CharSequence) tokenRef.element;
                    // The token is read from tokenRef.element when invoke() runs, not when the task is built.
                    // A null token throws ApiException 401 before any header is set.
                    if (token == null || StringsKt.isBlank(token)) {
                        throw new ServiceException("not_authenticated", 401, null);
                    }
                    request.header("Authorization", "Bearer " + tokenRef.element);
                    // The App Check header is added only when a token is available. Without one
                    // the request still builds, carrying only the bearer header.
                    String appCheckToken = AppCheckTokens.current();
                    if (appCheckToken != null) {
                        request.header("X-Firebase-AppCheck", appCheckToken);
                    }
                }
                return request.build();
            }
        }
    }
}
