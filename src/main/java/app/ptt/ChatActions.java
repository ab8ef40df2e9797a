/*
 * Runs one chat call on the activity's notifier, chosen by variant. Variant 0 reports presence as
 * true, 1 marks the channel's messages as read, 2 fetches messages and returns them, and any other
 * value reports presence as false. Only the fetch returns data; the other branches return Unit.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

public final class ChatActions implements Function0 {
    /**
     * Fixed per instance. Values above 2, and negative values, take the presence-false branch.
     */
    public final int variant;
    public final ChatOnlyActivity activity;
    public final String token;
    public final String slug;

    public ChatActions(ChatOnlyActivity chatOnlyActivity, String token, String slug, int variant) {
        this.variant = variant;
        this.activity = chatOnlyActivity;
        this.token = token;
        this.slug = slug;
    }

    @Override // Function0
    public final Object invoke() {
        Unit unit = Unit.INSTANCE;
        switch (this.variant) {
            case 0: {
                int flag = ChatOnlyActivity.DEFAULT_FLAG;
                ChatOnlyActivity chatOnlyActivity = this.activity;
                ApiClient api = chatOnlyActivity.getNotifier();
                String str = this.token;
                // When the activity holds a pendingPayload, it replaces the token for this
                // presence call only. The other variants always use the stored token.
                String pending = chatOnlyActivity.pendingPayload;
                if (pending != null) {
                    str = pending;
                }
                api.sendMessagePresence(str, this.slug, true);
                return unit;
            }
            case 1: {
                int flag = ChatOnlyActivity.DEFAULT_FLAG;
                this.activity.getNotifier().markMessagesRead(this.token, this.slug);
                return unit;
            }
            case 2: {
                int flag = ChatOnlyActivity.DEFAULT_FLAG;
                return this.activity.getNotifier().fetchMessages(this.token, this.slug, null);
            }
            default: {
                int flag = ChatOnlyActivity.DEFAULT_FLAG;
                this.activity.getNotifier().sendMessagePresence(this.token, this.slug, false);
                return unit;
            }
        }
    }
}
