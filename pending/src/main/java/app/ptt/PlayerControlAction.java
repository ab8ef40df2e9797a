package app.ptt;

import kotlin.Unit;
import kotlin.collections.EmptyList;
import kotlin.jvm.functions.Function0;

/**
 * Player action chosen by kind. Kinds 0 and 1 send the same compressor command, and kinds 5 and
 * above stop playback.
 */
public final class PlayerControlAction implements Function0 {
    public final int kind;
    public final KaraokePanel player;

    public PlayerControlAction(KaraokePanel player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                KaraokePanel.sendCommand(this.player, "player_compressor", 0, false, 6);
                return Unit.INSTANCE;
            case 1:
                KaraokePanel.sendCommand(this.player, "player_compressor", 0, false, 6);
                return Unit.INSTANCE;
            case 2:
                this.player.onDismiss.b();
                return Unit.INSTANCE;
            case 3: {
                KaraokePanel player = this.player;
                player.bridge.dispatch("resume", 0, EmptyList.INSTANCE);
                // Only resume refreshes the panel afterwards; pause and stop do not.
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
