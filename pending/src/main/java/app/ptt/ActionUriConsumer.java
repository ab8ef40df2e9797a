package app.ptt;

import java.util.List;

/**
 * Kind 0 logs every action together with its URIs. Any other kind reacts only to "volume" and
 * "txVolume" and ignores all other actions.
 */
public final class ActionUriConsumer implements a5.q_2 {
    public final int kind;
    public final PlayerPanel panel;

    public ActionUriConsumer(PlayerPanel panel, int kind) {
        this.kind = kind;
        this.panel = panel;
    }

    @Override
    public final Object e(Object object, Object object2, Object object3) {
        switch (this.kind) {
            case 0:
                {
                    String action = (String) object;
                    Integer code = (Integer) object2;
                    List uris = (List) object3;
                    b5.i_2.e(action, "action");
                    b5.i_2.e(uris, "uris");
                    this.panel.eventLogger.i(action, code, Boolean.FALSE, uris, uris);
                    return M4.x_2.a;
                }
            default:
                {
                    String action = (String) object;
                    Integer code = (Integer) object2;
                    List uris = (List) object3;
                    b5.i_2.e(action, "action");
                    b5.i_2.e(uris, "<unused var>");
                    boolean isVolume = action.equals("volume");
                    PlayerPanel panel = this.panel;
                    if (isVolume) {
                        EmbeddedVideo video = panel.webView;
                        // With no web view attached, a volume action does nothing.
                        if (video != null) {
                            panel.applyVolume(video, false);
                        }
                    } else if (action.equals("txVolume")) {
                        // txVolume is logged with an empty list in both list arguments instead of
                        // the received URIs.
                        N4.s_2 empty = N4.s_2.o;
                        panel.eventLogger.i(action, code, Boolean.FALSE, empty, empty);
                    }
                    return M4.x_2.a;
                }
        }
    }
}
