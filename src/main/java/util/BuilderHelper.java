package util;

import android.util.AtomicFile;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import app.ptt.Arrival;
import app.ptt.ChannelOccupant;
import app.ptt.ImageLoader2;
import app.ptt.RecordingItem;
import kotlin.jvm.functions.Function1;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;
import okhttp3.Response;
import org.json.JSONObject;

/**
 * Single transform class whose behaviour is chosen by kind: element-to-text transforms for
 * joinToString, sort selectors, an entry filter, the recordings index reader and the image body
 * reader.
 */
public final class BuilderHelper implements Function1 {
    public final int kind;

    public BuilderHelper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        try {
            switch (this.kind) {
                case 3:
                case 6:
                    // A digest byte as two lowercase hex digits; a negative byte counts as unsigned.
                    return String.format("%02x", (Byte) obj);
                case 7:
                    // An image response body, up to 3 MiB (3145728 bytes).
                    return ImageLoader2.INSTANCE.readLimitedBody((Response) obj, 3145728);
                case 9: {
                    // The list key changes whenever a recording's name, size, time or duration does.
                    RecordingItem item = (RecordingItem) obj;
                    return item.name + ":" + item.size + ":" + item.time + ":" + item.durationMs;
                }
                case 10: {
                    // Reads the recordings index. A missing file counts as an empty index, and an
                    // entry whose value is not a JSON object is left out.
                    AtomicFile file = (AtomicFile) obj;
                    JSONObject index;
                    if (file.getBaseFile().exists()) {
                        index = new JSONObject(new String(file.readFully(), Charsets.UTF_8));
                    } else {
                        index = new JSONObject();
                    }
                    LinkedHashMap entries = new LinkedHashMap();
                    Iterator keys = index.keys();
                    while (keys.hasNext()) {
                        String name = (String) keys.next();
                        JSONObject entry = index.optJSONObject(name);
                        if (entry != null) {
                            entries.put(name, entry);
                        }
                    }
                    return entries;
                }
                case 11:
                    // A full sync drops the arrival rankings; provisional ones stay until they expire.
                    return Boolean.valueOf(!((Arrival) ((Map.Entry) obj).getValue()).provisional);
                case 12:
                case 14:
                    return ((ChannelOccupant) obj).id;
                case 13:
                    return Long.valueOf(((ChannelOccupant) obj).joinedAt);
                case 16:
                    return "> " + obj;
                default:
                    // Kind 17: a quoted line without its "> " mark.
                    return StringsKt.removePrefix((String) obj, "> ");
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    /** Rethrows a checked exception without declaring it. */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
