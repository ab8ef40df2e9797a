/*
 * Deferred action for a RecordingPanel, chosen by kind. 0 sends a "start" command and 1 a "stop"
 * command through its recordingsStore, and any other value refreshes the panel; every branch
 * returns Unit.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class MediaControlTask implements Function0 {
    public final int kind;
    public final RecordingPanel service;

    public MediaControlTask(RecordingPanel recordingPanel, int i) {
        this.kind = i;
        this.service = recordingPanel;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                this.service.recordingsStore.sendCommand("start", 0);
                return Unit.INSTANCE;
            case 1:
                this.service.recordingsStore.sendCommand("stop", 0);
                return Unit.INSTANCE;
            default:
                this.service.refresh();
                return Unit.INSTANCE;
        }
    }
}
