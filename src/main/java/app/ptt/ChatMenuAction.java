/*
 * Menu callback for a conversation entry whose mode chooses the action. Mode 0 deletes the
 * conversation at once. Mode 1 opens a confirmation dialog whose positive action is a
 * ChatDialogAction with code 2. Any other mode opens a block or unblock confirmation for the
 * occupant. It always returns Unit, as Function0 requires.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;

public final class ChatMenuAction implements Function0 {
    public final int mode;
    public final ChannelOccupant channel;
    public final ChatOnlyActivity activity;

    public ChatMenuAction(ChatOnlyActivity activity, ChannelOccupant channel, int mode) {
        this.mode = mode;
        this.activity = activity;
        this.channel = channel;
    }

    @Override
    public final Object invoke() {
        ChannelOccupant messageId = this.channel;
        Unit unit = Unit.INSTANCE;
        ChatOnlyActivity chatOnlyActivity = this.activity;
        switch (this.mode) {
            case 0:
                int i = ChatOnlyActivity.DEFAULT_FLAG;
                chatOnlyActivity.deleteConversation(messageId);
                break;
            case 1:
                int i2 = ChatOnlyActivity.DEFAULT_FLAG;
                // Deletion is not done here. It is deferred to ChatDialogAction, so nothing is
                // removed unless the dialog's action runs.
                chatOnlyActivity.showConfirmDialog("Hapus percakapan?", "Riwayat percakapan ini akan dihapus dari akun Anda.", new ChatDialogAction(2, chatOnlyActivity, messageId));
                break;
            default:
                // The current blocked state picks both the prompt wording and the flag passed on.
                // A blocked user gets the unblock prompt and false, an unblocked user the block
                // prompt and true.
                boolean blocked = chatOnlyActivity.blocked;
                chatOnlyActivity.showConfirmDialog(!blocked ? "Blokir pengguna?" : "Buka blokir pengguna?", messageId.displayName, new PttLambda(chatOnlyActivity, messageId, !blocked, 1));
                break;
        }
        return unit;
    }
}
