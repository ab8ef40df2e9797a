package app.ptt;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

/**
 * Action of the "Hapus percakapan?" confirmation (mode 2): run by showConfirmDialog with the
 * access token once the user taps YA, it deletes the conversation with the peer on the server
 * (ApiClient.clearMessages); the chat then reloads.
 */
public final class ChatDialogAction implements Function1 {
    public final int mode;
    public final ChatOnlyActivity activity;
    public final ChannelOccupant peer;

    public ChatDialogAction(int mode, ChatOnlyActivity activity, ChannelOccupant peer) {
        this.mode = mode;
        this.activity = activity;
        this.peer = peer;
    }

    @Override
    public final Object invoke(Object arg) {
        String accessToken = (String) arg;
        Intrinsics.checkNotNullParameter(accessToken, "it");
        this.activity.getNotifier().clearMessages(accessToken, this.peer.id);
        return Unit.INSTANCE;
    }
}
