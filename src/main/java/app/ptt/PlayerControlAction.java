/*
 * Zero-argument actions on a MicRecorder, chosen by kind. Kinds 0 and 1 both send
 * "player_compressor", kind 2 runs onChange, kind 3 dispatches "resume" and then refreshes, kind 4
 * dispatches "pause", and any other kind dispatches "stop".
 */
package app.ptt;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

public final class PlayerControlAction implements Function0 {
    public final int kind;
    public final MicRecorder player;

    public PlayerControlAction(MicRecorder player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                MicRecorder.sendCommand(this.player, "player_compressor", 0, false, 6);
                return Unit.INSTANCE;
            case 1:
                MicRecorder.sendCommand(this.player, "player_compressor", 0, false, 6);
                return Unit.INSTANCE;
            case 2:
                this.player.onChange.invoke();
                return Unit.INSTANCE;
            case 3: {
                MicRecorder player = this.player;
                // Only the resume path calls refresh afterwards; pause and stop dispatch through
                // the bridge and nothing more.
                player.bridge.dispatch("resume", 0, EmptyList.INSTANCE);
                player.refresh();
                return Unit.INSTANCE;
            }
            case 4:
                this.player.bridge.dispatch("pause", 0, EmptyList.INSTANCE);
                return Unit.INSTANCE;
            default:
                this.player.bridge.dispatch("stop", 0, EmptyList.INSTANCE);
                return Unit.INSTANCE;
        }
    }
}
