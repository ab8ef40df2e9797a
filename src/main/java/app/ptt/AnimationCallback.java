package app.ptt;

import android.view.View;

import androidx.appcompat.app.AlertDialog;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

/**
 * A callback whose kind selects what it does with its three captured values. It can be run with
 * no argument or as a click handler (the view is ignored). Kind 3 sets the presence to busy with
 * a preset reason, kind 4 opens the presence dialog to write a reason, kind 6 opens the per-user
 * address choice, kind 8 builds the row view of a message just sent, and kind 13 hands a text to
 * the speech service.
 */
public final class AnimationCallback implements Function0<Object>, Function1<Object, Object> {
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;

    public AnimationCallback(int kind, Object first, Object second, Object third) {
        this.kind = kind;
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public AnimationCallback(Object first, Object second, Object third, int kind) {
        this(kind, first, second, third);
    }

    @Override
    public final Object invoke(Object view) {
        return invoke();
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 3:
                ((MainActivity) this.first).setPresenceStatus((AlertDialog) this.second, "busy", (String) this.third);
                return Unit.INSTANCE;
            case 4: {
                ((AlertDialog) this.first).dismiss();
                ChannelOccupant user = (ChannelOccupant) this.third;
                ((MainActivity) this.second).showPresenceDialog(user.busyReason);
                return Unit.INSTANCE;
            }
            case 8: {
                // A private message just sent in the main screen thread; second is the peer's ref.
                View row = new PrivateMessageRowFactory((MainActivity) this.first, true, (kotlin.jvm.internal.Ref.ObjectRef<ChannelOccupant>) this.second, (PrivateMessage) this.third).invoke();
                return row;
            }
            case 6:
                // The per-user address choice of a user row: first the activity, second the
                // occupant, third the channel, as UiActionTask's kind-last constructor takes them.
            case 13:
                // MessengerClient.sendText(key, text): UiActionTask's default branch checks the
                // "tts_enabled" and per-event prefs, sends the text or keeps it and binds the
                // speech service. second is the pref key and third the text, as that task takes
                // them.
                return new UiActionTask(this.first, this.second, this.third, this.kind).invoke();
            default:
                throw new IllegalStateException("AnimationCallback kind " + this.kind);
        }
    }
}
