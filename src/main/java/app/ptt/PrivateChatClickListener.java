/*
 * Dialog button handler that hides one private message for the signed-in user and redraws the chat
 * list.
 */
package app.ptt;

import android.content.DialogInterface;

import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;

import util.ToastUtil;

public final class PrivateChatClickListener implements DialogInterface.OnClickListener {
    public final ChatOnlyActivity activity;
    public final String roomId;
    public final String username;
    public final PrivateMessage details;

    public PrivateChatClickListener(ChatOnlyActivity chatOnlyActivity, String roomId, String username, PrivateMessage details) {
        this.activity = chatOnlyActivity;
        this.roomId = roomId;
        this.username = username;
        this.details = details;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        ChatOnlyActivity chatOnlyActivity = this.activity;
        String roomId = this.roomId;
        String peerName = this.username;
        PrivateMessage message = this.details;
        ChannelOccupant viewer = chatOnlyActivity.viewer;
        // Acts only if the viewer's id still equals roomId and the open peer is still username. If
        // viewer is null or either value has changed since the listener was built, the click does
        // nothing.
        if (Intrinsics.areEqual(viewer != null ? viewer.id : null, roomId) && Intrinsics.areEqual(chatOnlyActivity.activePeerId, peerName)) {
            // The hidden entry is keyed per conversation, so peer "bob" gives "private:bob", and
            // the entry records the message id, time and body.
            new AppPreferences(chatOnlyActivity, roomId).markHidden(ToastUtil.concat("private:", peerName), message.id, message.createdAt, message.body);
            chatOnlyActivity.clearMessageHighlight();
            chatOnlyActivity.renderMessages(chatOnlyActivity.boundedBuffer.snapshot());
        }
    }
}
