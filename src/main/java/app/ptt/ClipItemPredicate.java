package app.ptt;

import android.content.ClipData;
import android.content.ClipDescription;
import android.net.Uri;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.core.util.Predicate;
import androidx.core.view.ContentInfoCompat;

/**
 * Item filter of DropContentListener (kind 3): accepts a dropped or pasted clip item that carries
 * a URI of one of MediaPicker.ALLOWED_MIME_TYPES. The type comes from the host's content resolver;
 * when the resolver does not know it, the clip's own description is asked.
 */
public final class ClipItemPredicate implements Predicate<ClipData.Item> {
    public final int kind;
    public final AppCompatEditText host;
    public final ContentInfoCompat payload;

    public ClipItemPredicate(int kind, AppCompatEditText host, ContentInfoCompat payload) {
        this.kind = kind;
        this.host = host;
        this.payload = payload;
    }

    @Override
    public final boolean test(ClipData.Item item) {
        Uri uri = item.getUri();
        if (uri == null) {
            return false;
        }
        String type = this.host.getContext().getContentResolver().getType(uri);
        if (type != null) {
            return MediaPicker.ALLOWED_MIME_TYPES.contains(type);
        }
        ClipDescription description = this.payload.getClip().getDescription();
        for (String allowed : MediaPicker.ALLOWED_MIME_TYPES) {
            if (description.hasMimeType(allowed)) {
                return true;
            }
        }
        return false;
    }
}
