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
 * a preset reason, kind 4 opens the presence dialog to write a reason, kind 8 builds the row view
 * of a message just sent, and kind 13 hands a text to the speech service.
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
                View row = (View) new MediaPageFactory((MainActivity) this.first, (PublicTextMessage) this.third, 2).invoke();
                return row;
            }
            case 13: {
                // The text goes out at once while the service is bound; otherwise it waits for the
                // connection, which sends the pending text once.
                MessengerClient client = (MessengerClient) this.first;
                String text = (String) this.third;
                if (client.messenger != null) {
                    client.sendMessage(1, text);
                } else {
                    client.pendingToken = text;
                }
                return Unit.INSTANCE;
            }
            default:
                throw new IllegalStateException("AnimationCallback kind " + this.kind);
        }
    }
}
