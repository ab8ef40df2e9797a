package app.ptt;

import android.net.Uri;

import chat.roster.AvatarPreviewCallback;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;

/**
 * Two-argument callback whose behaviour is picked by kind; target is cast to a different type per
 * kind (activity for 0 and 1, b5.t_2 otherwise), so kind and target must match.
 */
public final class ChatLambda implements a5.p_2 {
    public final int kind;
    public final Object target;

    public ChatLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object g(Object p1, Object p2) {
        switch (this.kind) {
            case 0: {
                Uri uri = (Uri) p1;
                int i = ChatOnlyActivity.DEFAULT_FLAG;
                b5.i_2.e(uri, "uri");
                b5.i_2.e(p2, "lease");
                ChatOnlyActivity chatOnlyActivity = (ChatOnlyActivity) this.target;
                m5.q0 coroutineJob = chatOnlyActivity.imageJob;
                boolean started = true;
                // Refuses while an image job is still running, no peer is set, or the chat is
                // blocked; the lease is then not stored and false is returned.
                if (coroutineJob != null && coroutineJob.a() || chatOnlyActivity.peer == null || chatOnlyActivity.blocked) {
                    started = false;
                } else {
                    // The lease is stored before sendImage starts so the callback built next
                    // refers to the same one.
                    chatOnlyActivity.sessionHandle = p2;
                    chatOnlyActivity.sendImage(uri, new AvatarPreviewCallback(3, chatOnlyActivity, p2));
                }
                return started;
            }
            case 1: {
                ChatOnlyActivity chatOnlyActivity2 = (ChatOnlyActivity) this.target;
                Uri uri2 = (Uri) p1;
                a5.a_2 actionCallback = (a5.a_2) p2;
                int i2 = ChatOnlyActivity.DEFAULT_FLAG;
                b5.i_2.e(uri2, "uri");
                b5.i_2.e(actionCallback, "release");
                String str = chatOnlyActivity2.pickerPeer;
                // Cleared before the check, so a picked peer is used at most once whether or not
                // the send happens.
                chatOnlyActivity2.pickerPeer = null;
                // Sends only if the picked peer is still the active one and the pending peer
                // equals the current user's id; otherwise the release callback runs instead.
                if (str == null || !str.equals(chatOnlyActivity2.activePeerId) || !b5.i_2.a(chatOnlyActivity2.pendingPeerId, chatOnlyActivity2.currentUser != null ? chatOnlyActivity2.currentUser.id : null)) {
                    actionCallback.b();
                } else {
                    chatOnlyActivity2.sendImage(uri2, actionCallback);
                }
                // Cleared on both paths so a later pick cannot reuse it.
                chatOnlyActivity2.pendingPeerId = null;
                return M4.x_2.a;
            }
            default: {
                float floatValue = ((Float) p1).floatValue();
                float floatValue2 = ((Float) p2).floatValue();
                b5.t_2 ref = (b5.t_2) this.target;
                // Mask 415 = 511 - 32 - 64 clears only bits 5 and 6, so only the two floats
                // replace fields; the other arguments are placeholders.
                ref.o = ChannelMediaSettings.copy$default((ChannelMediaSettings) ref.o, false, 0, 0, 0, null, floatValue, floatValue2, 0, 0, 415);
                return M4.x_2.a;
            }
        }
    }
}
