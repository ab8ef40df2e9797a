/*
 * Performs one of two actions for a channel occupant, chosen by the constructor that built the
 * task. The (user, activity, automatic) constructor sets phase 0, which opens the private-message
 * flow for that user. The (activity, user, automatic) constructor sets phase 1, which launches a
 * UserBlockToggle coroutine. The two constructors differ only in argument order, so swapping the
 * arguments changes which action runs.
 */
package app.ptt;

import androidx.lifecycle.LifecycleOwnerKt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ChannelActionTask implements Function0 {
    public final int phase;
    public final ChannelOccupant user;
    public final MainActivity activity;
    public final boolean automatic;

    public ChannelActionTask(final ChannelOccupant user, MainActivity activity, final boolean automatic) {
        this.phase = 0;
        this.user = user;
        this.activity = activity;
        this.automatic = automatic;
    }

    @Override
    public final Object invoke() {
        final Unit result = Unit.INSTANCE;
        switch (this.phase) {
            case 0: {
                int dVersion = MainActivity.dVersion;
                final ChannelOccupant user = this.user;
                final MainActivity activity = this.activity;
                // A jingle occupant gets an info dialog and no chat, whatever automatic says.
                if (user.isJingle()) {
                    activity.showInfoDialog("Jingle CH", "Audio otomatis channel, bukan akun pesan pribadi.");
                } else if (this.automatic) {
                    activity.loadPrivateMessages();
                } else {
                    // The second argument tells openPrivateChat whether this user's id is in the
                    // activity's blocked set.
                    activity.openPrivateChat(user, activity.blockedUserIds.contains(user.id));
                }
                return result;
            }
            default: {
                final MainActivity activity = this.activity;
                final String token = activity.accessToken;
                // When accessToken is null nothing is launched and the call still returns Unit, so
                // the toggle is skipped silently.
                if (token != null) {
                    // Runs in the activity's lifecycle scope, so the coroutine is cancelled when
                    // that lifecycle is destroyed.
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT,
                            new UserBlockToggle(activity, token, this.user, this.automatic, null));
                }
                return result;
            }
        }
    }

    public ChannelActionTask(MainActivity activity, final ChannelOccupant user, final boolean automatic) {
        this.phase = 1;
        this.activity = activity;
        this.user = user;
        this.automatic = automatic;
    }
}
