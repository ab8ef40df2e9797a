package app.ptt;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;

/**
 * $version 0 stops playback before detaching the host content. Any other value shows the recording
 * dock on the host.
 */
public final class MediaStopAction implements a5.a_2 {
    public final int $version;
    public final PlayerPanel $controller;
    public final FloatingMediaHost $host;

    @Override
    public final Object b() {
        int i = this.$version;
        switch (i) {
            case 0:
                PlayerPanel.dispatchCommand$default(this.$controller, "stop", 0, false, 6);
                this.$host.detachContent();
                return M4.x_2.a;
            default:
                this.$controller.showRecordingDock(this.$host, true);
                return M4.x_2.a;
        }
    }

    public MediaStopAction(PlayerPanel playerPanel, FloatingMediaHost floatingMediaHost, int i) {
        this.$version = i;
        this.$controller = playerPanel;
        this.$host = floatingMediaHost;
    }
}
