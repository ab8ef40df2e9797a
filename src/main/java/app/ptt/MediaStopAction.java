/*
 * Zero-argument action bound to a player panel and a floating media host, with its behavior chosen
 * by $version. Version 0 sends a stop command to the panel and then detaches the host's content.
 * Any other value shows the recording dock in the host, passing true.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MediaStopAction implements Function0 {
    public final int $version;
    public final PlayerPanel $controller;
    public final FloatingMediaHost $host;

    @Override
    public final Object invoke() {
        int i = this.$version;
        switch (i) {
            case 0:
                this.$controller.dispatchCommand("stop", 0, false);
                this.$host.detachContent();
                return Unit.INSTANCE;
            default:
                this.$controller.showRecordingDock(this.$host, true);
                return Unit.INSTANCE;
        }
    }

    public MediaStopAction(PlayerPanel playerPanel, FloatingMediaHost floatingMediaHost, int i) {
        this.$version = i;
        this.$controller = playerPanel;
        this.$host = floatingMediaHost;
    }
}
