/*
 * Backs three chat and media callbacks that share one class: send a picked image (kind 0), finish
 * a picker flow (kind 1), or write two floats into shared media settings (any other kind).
 */
package app.ptt;

import android.net.Uri;

import chat.roster.AvatarPreviewCallback;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.Job;

/**
 * Two-argument callback whose behaviour is picked by kind; target is cast to a different type per
 * kind (activity for 0 and 1, Ref.ObjectRef otherwise), so kind and target must match.
 */
public final class ChatLambda implements Function2 {
    public final int kind;
    public final Object target;

    public ChatLambda(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        switch (this.kind) {
            // Because && binds tighter than ||, kind 0 refuses, returning false, when an image job
            // is still active, there is no peer, or the chat is blocked. Otherwise it keeps p2 as
            // sessionHandle, starts sendImage and returns true.
            case 0: {
                Uri uri = (Uri) p1;
                int i = ChatOnlyActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(uri, "uri");
                Intrinsics.checkNotNullParameter(p2, "lease");
                ChatOnlyActivity chatOnlyActivity = (ChatOnlyActivity) this.target;
                Job coroutineJob = chatOnlyActivity.imageJob;
                boolean started = true;
                if (coroutineJob != null && coroutineJob.isActive() || chatOnlyActivity.peer == null || chatOnlyActivity.blocked) {
                    started = false;
                } else {
                    chatOnlyActivity.sessionHandle = p2;
                    chatOnlyActivity.sendImage(uri, new AvatarPreviewCallback(3, chatOnlyActivity, p2));
                }
                return started;
            }
            // pickerPeer is read and cleared first, so a picked image is handled once. The URI is
            // sent only if that peer is still the active peer and pendingPeerId equals the current
            // user's id (null when there is no user). Otherwise the release callback runs instead.
            // pendingPeerId is cleared on both paths.
            case 1: {
                ChatOnlyActivity chatOnlyActivity2 = (ChatOnlyActivity) this.target;
                Uri uri2 = (Uri) p1;
                Function0 actionCallback = (Function0) p2;
                int i2 = ChatOnlyActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(uri2, "uri");
                Intrinsics.checkNotNullParameter(actionCallback, "release");
                String str = chatOnlyActivity2.pickerPeer;
                chatOnlyActivity2.pickerPeer = null;
                if (str == null || !str.equals(chatOnlyActivity2.activePeerId) || !Intrinsics.areEqual(chatOnlyActivity2.pendingPeerId, chatOnlyActivity2.currentUser != null ? chatOnlyActivity2.currentUser.id : null)) {
                    actionCallback.invoke();
                } else {
                    chatOnlyActivity2.sendImage(uri2, actionCallback);
                }
                chatOnlyActivity2.pendingPeerId = null;
                return Unit.INSTANCE;
            }
            // The mask 415 sets bits 0 to 4, 7 and 8 but leaves bits 5 and 6 clear, so
            // copy$default takes only the sixth and seventh values (p1 and p2) and keeps every
            // other field of the current settings.
            default: {
                float floatValue = ((Float) p1).floatValue();
                float floatValue2 = ((Float) p2).floatValue();
                Ref.ObjectRef ref = (Ref.ObjectRef) this.target;
                ref.element = ChannelMediaSettings.copy$default((ChannelMediaSettings) ref.element, false, 0, 0, 0, null, floatValue, floatValue2, 0, 0, 415);
                return Unit.INSTANCE;
            }
        }
    }
}
