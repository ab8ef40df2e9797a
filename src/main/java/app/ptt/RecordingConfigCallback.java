/*
 * Forwards each recording-configuration change reported by AudioManager to the owning
 * AudioRouteMonitor.
 */
package app.ptt;

import android.media.AudioManager;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class RecordingConfigCallback extends AudioManager.AudioRecordingCallback {
    public final AudioRouteMonitor owner;

    public RecordingConfigCallback(AudioRouteMonitor audioRouteMonitor) {
        this.owner = audioRouteMonitor;
    }

    @Override
    public final void onRecordingConfigChanged(List list) {
        // A null list throws here, before the monitor sees it.
        Intrinsics.checkNotNullParameter(list, "configs");
        this.owner.resolveRoute(list);
    }
}
