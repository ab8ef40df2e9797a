package app.ptt;

/**
 * Kind 0 sends "start", kind 1 sends "stop", and any other kind refreshes the panel. Every branch
 * returns the same shared value.
 */
public final class MediaControlTask implements a5.a_2 {
    public final int kind;
    public final RecordingPanel service;

    public MediaControlTask(RecordingPanel recordingPanel, int i) {
        this.kind = i;
        this.service = recordingPanel;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                this.service.recordingsStore.sendCommand("start", 0);
                return M4.x_2.a;
            case 1:
                this.service.recordingsStore.sendCommand("stop", 0);
                return M4.x_2.a;
            default:
                this.service.refresh();
                return M4.x_2.a;
        }
    }
}
