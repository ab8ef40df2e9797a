package app.ptt;

/**
 * Player action chosen by kind. Kinds 0 and 1 send the same compressor command, and kinds 5 and
 * above stop playback.
 */
public final class PlayerControlAction implements a5.a_2 {
    public final int kind;
    public final KaraokePanel player;

    public PlayerControlAction(KaraokePanel player, int kind) {
        this.kind = kind;
        this.player = player;
    }

    @Override
    public final Object b() {
        switch (this.kind) {
            case 0:
                KaraokePanel.sendCommand(this.player, "player_compressor", 0, false, 6);
                return M4.x_2.a;
            case 1:
                KaraokePanel.sendCommand(this.player, "player_compressor", 0, false, 6);
                return M4.x_2.a;
            case 2:
                this.player.onDismiss.b();
                return M4.x_2.a;
            case 3: {
                KaraokePanel player = this.player;
                player.bridge.dispatch("resume", 0, N4.s_2.o);
                // Only resume refreshes the panel afterwards; pause and stop do not.
                player.refresh();
                return M4.x_2.a;
            }
            case 4:
                this.player.bridge.dispatch("pause", 0, N4.s_2.o);
                return M4.x_2.a;
            default:
                this.player.bridge.dispatch("stop", 0, N4.s_2.o);
                return M4.x_2.a;
        }
    }
}
