/*
 * Action that sets, through the activity's ApiClient, whether an occupant is blocked in a channel.
 * kind is stored but does not change what invoke does.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SetMutedAction implements Function0 {
    public final int kind;
    public final ChannelOccupant channel;
    public final MainActivity activity;
    public final boolean muted;
    public final String slug;

    public SetMutedAction(int i, ChannelOccupant occupant, String str, MainActivity mainActivity, boolean z) {
        this.kind = i;
        this.channel = occupant;
        this.slug = str;
        this.activity = mainActivity;
        this.muted = z;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // Passes the negation of muted: muted true sends false to setUserBlocked, and muted false
        // sends true.
        mainActivity.getAudioRoute().setUserBlocked(this.slug, this.channel.id, !this.muted);
        return Unit.INSTANCE;
    }
}
