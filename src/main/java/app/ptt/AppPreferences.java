package app.ptt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

/**
 * One of the app's small preference files, as {@link ConversationStore} opens it: with a viewer
 * id, that viewer's "chat_message_view_" file, where hidden messages are recorded; with only an
 * activity, the player's equalizer file ("player_audio_equalizer", band_N values).
 */
public final class AppPreferences {
    public final ConversationStore store;
    public final SharedPreferences preferences;

    public AppPreferences(Context context, String viewerId) {
        this.store = new ConversationStore(context, viewerId);
        this.preferences = this.store.prefs;
    }

    public AppPreferences(Activity activity) {
        this.store = new ConversationStore(activity);
        this.preferences = this.store.prefs;
    }

    /**
     * Records the message as hidden in scope (for example "private:<peer>"), together with the
     * hash of its time and body, so its preview stays hidden too.
     */
    public final void markHidden(String scope, String id, String createdAt, String body) {
        this.store.hideMessage(scope, id, createdAt, body);
    }
}
