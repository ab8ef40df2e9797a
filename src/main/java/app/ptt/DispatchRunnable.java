package app.ptt;

import android.os.SystemClock;

import java.util.Set;

import livekit.org.webrtc.SurfaceTextureHelper;
import livekit.org.webrtc.SurfaceViewRenderer;
import kotlin.Pair;

/**
 * Kind 0 handles a finished sound load for SoundCuePlayer, with width as the status and height as
 * the sound id. Kinds 1 and 2 pass the width and height on to the WebRTC helpers.
 */
public final class DispatchRunnable implements Runnable {
    public final int kind;
    public final Object value;
    public final int width;
    public final int height;

    public DispatchRunnable(Object value, int width, int height, int kind) {
        this.kind = kind;
        this.value = value;
        this.width = width;
        this.height = height;
    }

    @Override
    public final void run() {
        switch (this.kind) {
            case 0:
                {
                    SoundCuePlayer controller = (SoundCuePlayer) this.value;
                    // A load result counts only when the status is 0 and released is not set.
                    if (!controller.released && this.width == 0) {
                        Set loadedIds = controller.loadedIds;
                        int soundId = this.height;
                        loadedIds.add(soundId);
                        Pair pendingCue = controller.pending;
                        if (pendingCue != null) {
                            CueType type = (CueType) pendingCue.getFirst();
                            long requestedAt = ((Number) pendingCue.getSecond()).longValue();
                            Integer id = (Integer) controller.soundIds.get(type);
                            // The pending cue is handled only when the sound that just loaded is
                            // the one mapped to its type. Otherwise it stays pending.
                            if (id != null && id.intValue() == soundId) {
                                // The pending cue is cleared even when it is too old to play. For
                                // example, a cue requested at 1000 ms and loaded at 1600 ms is
                                // dropped, because 600 is not below 500.
                                controller.pending = null;
                                // Play the pending cue only if it was requested recently.
                                if (SystemClock.elapsedRealtime() - requestedAt < 500L) {
                                    controller.playCue(type);
                                }
                            }
                        }
                    }
                    return;
                }
            case 1:
                ((SurfaceTextureHelper) this.value).setTextureSize(this.width, this.height);
                return;
            default:
                ((SurfaceViewRenderer) this.value).onFrameResolutionChanged(this.width, this.height, 0);
                return;
        }
    }
}
