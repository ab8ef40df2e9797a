/*
 * Function1 callback for the chat-only activity, with its behaviour chosen by kind. Kind 0 opens
 * the given URL with a VIEW intent. Kind 1 and any other kind ask the session store for a valid
 * token in place of the old one, and differ only in the boolean flag they pass.
 */
package app.ptt;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ChatOnlyLambda implements Function1 {
    public final int kind;
    public final ChatOnlyActivity activity;

    public ChatOnlyLambda(ChatOnlyActivity activity, int i) {
        this.kind = i;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0: {
                Context context = this.activity;
                String url = (String) obj;
                int i = ChatOnlyActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(url, "url");
                // A failure to start the view, such as no app handling the URL, is caught and
                // dropped, and the callback still returns Unit.
                try {
                    context.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(url)));
                } catch (Throwable t) {
                    ResultKt.createFailure(t);
                }
                return Unit.INSTANCE;
            }
            case 1: {
                ChatOnlyActivity owner = this.activity;
                String old = (String) obj;
                int i2 = ChatOnlyActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(old, "old");
                String token = ((SessionStore) owner.lazyFactory.getValue()).getValidToken(old, false);
                // A null token is returned as is and leaves pendingPayload unchanged. A non-null
                // token is stored there before being returned, so the activity and the caller see
                // the same value.
                if (token == null) {
                    return null;
                }
                owner.pendingPayload = token;
                return token;
            }
            default: {
                ChatOnlyActivity owner2 = this.activity;
                String old2 = (String) obj;
                int i3 = ChatOnlyActivity.DEFAULT_FLAG;
                Intrinsics.checkNotNullParameter(old2, "old");
                String token2 = ((SessionStore) owner2.lazyFactory.getValue()).getValidToken(old2, true);
                if (token2 == null) {
                    return null;
                }
                owner2.pendingPayload = token2;
                return token2;
            }
        }
    }
}
