/*
 * TextWatcher whose mode picks what it updates. Modes 0 and 1 copy the final text into a
 * JSONObject under name or status. Any other mode saves a PlayerPanel's address field into its
 * SharedPreferences on each change.
 */
package app.ptt;

import android.content.SharedPreferences;
import android.text.Editable;
import android.text.TextWatcher;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

public final class RoomFieldWatcher implements TextWatcher {

    public final int mode;
    public final Object target;

    public RoomFieldWatcher(int mode, Object target) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void afterTextChanged(Editable editable) {
        try {
            switch (this.mode) {
                // target must be a JSONObject in modes 0 and 1 and a PlayerPanel in any other
                // mode; a wrong type fails the cast.
                case 0: {
                    String text = String.valueOf(editable);
                    ((JSONObject) this.target).put("name", text);
                    return;
                }
                case 1: {
                    String text = String.valueOf(editable);
                    ((JSONObject) this.target).put("status", text);
                    return;
                }
                default:
                    return;
            }
        } catch (Throwable th) {
            // JSONObject.put declares the checked JSONException, and rethrow passes it on
            // unchanged.
            throw rethrow(th);
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        int i4 = this.mode;
    }

    @Override
    public final void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
        switch (this.mode) {
            case 0:
            case 1:
                break;
            default: {
                PlayerPanel playerPanel = (PlayerPanel) this.target;
                SharedPreferences.Editor editorEdit = playerPanel.prefs.edit();
                // SoundCloud sources keep their address under a separate key
                String key = Intrinsics.areEqual(playerPanel.source, "soundcloud") ? "cloudUrl" : "url";
                // A null sequence is stored as an empty string. apply() writes asynchronously, so
                // typing does not wait on storage.
                String string = charSequence != null ? charSequence.toString() : null;
                editorEdit.putString(key, string == null ? "" : string).apply();
                break;
            }
        }
    }

    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
