/*
 * Adapts a three-argument callback of action name, optional code and URI list onto a PlayerPanel,
 * with kind choosing the behaviour. Kind 0 forwards every action and its URIs to the panel's
 * command bus. Any other kind ignores the URIs: "volume" reapplies volume to the panel's web view,
 * and "txVolume" goes to the command bus with empty lists.
 */
package app.ptt;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.Intrinsics;

public final class ActionUriConsumer implements Function3 {
    public final int kind;
    public final PlayerPanel panel;

    public ActionUriConsumer(PlayerPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final Object invoke(Object object, Object object2, Object object3) {
        // Every kind other than 0 takes the default branch, so kinds 1, 2 and higher all behave
        // the same.
        switch (this.kind) {
            case 0:
                {
                    String action = (String) object;
                    Integer code = (Integer) object2;
                    List uris = (List) object3;
                    Intrinsics.checkNotNullParameter(action, "action");
                    Intrinsics.checkNotNullParameter(uris, "uris");
                    // The same URI list fills both list arguments, and the flag is always FALSE
                    // from this path.
                    this.panel.commandBus.invoke(action, code, Boolean.FALSE, uris, uris);
                    return Unit.INSTANCE;
                }
            default:
                {
                    String action = (String) object;
                    Integer code = (Integer) object2;
                    List uris = (List) object3;
                    Intrinsics.checkNotNullParameter(action, "action");
                    Intrinsics.checkNotNullParameter(uris, "<unused var>");
                    boolean isVolume = action.equals("volume");
                    PlayerPanel panel = this.panel;
                    if (isVolume) {
                        EventWebView video = panel.webView;
                        // When the panel has no web view yet, a volume action does nothing and
                        // still returns Unit.
                        if (video != null) {
                            panel.applyVolume(video, false);
                        }
                    } else if (action.equals("txVolume")) {
                        EmptyList empty = EmptyList.INSTANCE;
                        panel.commandBus.invoke(action, code, Boolean.FALSE, empty, empty);
                    }
                    return Unit.INSTANCE;
                }
        }
    }
}
