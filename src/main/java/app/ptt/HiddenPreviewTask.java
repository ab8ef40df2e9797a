/*
 * Callback with two actions on one private conversation. Action 0 checks whether the
 * conversation's last-message preview is hidden, then builds its row and passes a new task with
 * action 1 as the row's callback. Action 1, and any id other than 0, opens the private chat with
 * the peer and its blocked flag.
 */
package app.ptt;

import java.util.Set;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Unit;
import kotlin.collections.EmptySet;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class HiddenPreviewTask implements Function0 {
    public final int actionId;
    public final MainActivity activity;
    public final PrivateConversation entry;

    public HiddenPreviewTask(MainActivity activity, PrivateConversation conversation, int actionId) {
        super();
        this.actionId = actionId;
        this.activity = activity;
        this.entry = conversation;
    }

    @Override
    public final Object invoke() {
        boolean hidden;
        MainActivity activity = this.activity;
        PrivateConversation conversation = this.entry;
        switch(this.actionId) {
            case 0: {
                int version = MainActivity.dVersion;
                ChatBubbleFactory popupBuilder = activity.getStatusUi();
                ConversationStore store = activity.getUserPanel();
                // Without a conversation store, the preview counts as not hidden.
                if(store == null) {
                    hidden = false;
                }
                else {
                    String scope = "private:" + conversation.peer.id;
                    String lastMessageAt = conversation.lastMessageAt;
                    String lastMessage = conversation.lastMessage;
                    store.getClass();
                    Intrinsics.checkNotNullParameter(scope, "scope");
                    Set empty = EmptySet.INSTANCE;
                    // Hidden previews are kept per scope as a string set under
                    // "hidden_preview:private:<peer id>". The set holds previewHash values of
                    // timestamp and text, so a preview stays hidden only while a stored hash
                    // matches the current last message.
                    Set hiddenPreviews = store.prefs.getStringSet(("hidden_preview:" + scope), empty);
                    // A missing key returns the empty default, and this check also turns a null
                    // result into the empty set.
                    if(hiddenPreviews == null) {
                        hiddenPreviews = empty;
                    }
                    hidden = hiddenPreviews.contains(ConversationStore.previewHash(lastMessageAt, lastMessage));
                }
                return popupBuilder.buildConversationRow(conversation, hidden, new HiddenPreviewTask(activity, conversation, 1));
            }
        }
        int version = MainActivity.dVersion;
        activity.openPrivateChat(conversation.peer, conversation.blocked);
        return Unit.INSTANCE;
    }
}
