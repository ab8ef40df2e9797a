package app.connection;

import A4.t_2;

import java.util.concurrent.Callable;

/**
 * Returns null without acting when owner.a() is true. When source.e() is true, the volume stays
 * unchanged but M4.x_2.a is still returned.
 */
public final class VolumeTask implements Callable {
    public final J4.a_2 owner;
    public final double volume;
    public final t_2 source;
    public final t_2 player;

    public VolumeTask(J4.a_2 owner, t_2 source, t_2 player, double volume) {
        this.owner = owner;
        this.source = source;
        this.player = player;
        this.volume = volume;
    }

    @Override
    public final Object call() {
        if (this.owner.a()) {
            return null;
        }
        if (this.source.e()) {
            return M4.x_2.a;
        }
        this.player.j.setVolume(this.volume);
        return M4.x_2.a;
    }
}
