/*
 * Wraps one SharedPreferences file chosen by the constructor: equalizer settings from an Activity,
 * media sessions from PttAudioService, or a per-viewer chat view file from a Context. hideMessage
 * records a message id and a previewHash digest under scope-keyed string sets, and readers match a
 * message by recomputing the same digest. Profiles are one JSON object under "profiles", merged
 * and capped by saveProfiles and read by loadProfile. Sessions are JSON strings stored per source.
 */
package app.ptt;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;
import java.util.Set;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONObject;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.ArraysKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptySet;
import kotlin.collections.SetsKt;
import kotlin.text.Charsets;
import kotlin.text.StringsKt;

public final class ConversationStore {

    public static final int[] BAND_FREQUENCIES = {60, 150, 400, 1000, 2500, 6000, 12000};

    public final SharedPreferences prefs;

    public ConversationStore(Activity activity) {
        this.prefs = activity.getSharedPreferences("player_audio_equalizer", 0);
    }

    /** SHA-256 hex digest of the message stamp and body, used to remember hidden previews. */
    public static String previewHash(String stamp, String body) {
        try {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            // The NUL separator keeps stamp and body apart, so stamp "ab" with body "c" and stamp
            // "a" with body "bc" produce different inputs and different digests.
            byte[] bytes = (stamp + "\0" + body).getBytes(Charsets.UTF_8);
            byte[] hash = digest.digest(bytes);
            // Joins all 32 digest bytes with no separator, prefix or suffix, and each byte's text
            // comes from ByteFormatter; a limit of -1 means no truncation, so the "..." marker is
            // never added.
            return ArraysKt.joinToString(hash, "", "", "", -1, "...", new ByteFormatter(18));
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Both sets are written through one editor and one apply(), so the id set and the preview set
     * of a scope change together. SetsKt.plus builds a new set rather than changing the one
     * getStringSet returned, which Android requires, and adding an id or hash that is already
     * present leaves that set as it was.
     */
    public final void hideMessage(String scope, String id, String stamp, String body) {
        SharedPreferences sharedPreferences = this.prefs;
        SharedPreferences.Editor editor = sharedPreferences.edit();
        String hiddenKey = "hidden:".concat(scope);
        Set empty = EmptySet.INSTANCE;
        Set<String> hiddenIds = sharedPreferences.getStringSet(hiddenKey, empty);
        SharedPreferences.Editor editor1 = editor.putStringSet(hiddenKey,
                SetsKt.plus(CollectionsKt.toSet(hiddenIds == null ? empty : hiddenIds), id));
        String previewKey = "hidden_preview:".concat(scope);
        Set<String> hiddenPreviews = sharedPreferences.getStringSet(previewKey, empty);
        editor1.putStringSet(previewKey,
                SetsKt.plus(hiddenPreviews != null ? hiddenPreviews : empty, previewHash(stamp, body))).apply();
    }

    /**
     * Returns null when there is no "profiles" entry, when no object is stored under id, or when
     * the parsed occupant carries a different id. Any exception is turned into a failure value,
     * which the last line also maps to null.
     */
    public final ChannelOccupant loadProfile(String id) {
        Object result;
        try {
            String string = this.prefs.getString("profiles", null);
            if (string != null) {
                JSONObject object = new JSONObject(string).optJSONObject(id);
                if (object != null) {
                    ChannelOccupant occupant = ModelJson.parseOccupant(object);
                    result = occupant;
                    if (!Objects.equals(occupant.id, id)) {
                        result = null;
                    }
                } else {
                    result = null;
                }
            } else {
                result = null;
            }
        } catch (Throwable th) {
            result = ResultKt.createFailure(th);
        }
        return (ChannelOccupant) (!(result instanceof Result.Failure) ? result : null);
    }

    /**
     * A missing key passes "" to parseSession, and its result is returned as is.
     */
    public final MediaPlayerSession loadSession(String source) {
        String string = this.prefs.getString(source, "");
        return ModelJson.parseSession(string != null ? string : "");
    }

    /**
     * Merges occupants into the stored id-keyed profile object. An empty list returns without
     * touching storage, and stored text that fails to parse is replaced by an empty object. Blank
     * ids and ids starting with "monitor:" are skipped.
     */
    public final void saveProfiles(List list) {
        try {
            if (!list.isEmpty()) {
                SharedPreferences sharedPreferences = this.prefs;
                String string = sharedPreferences.getString("profiles", "{}");
                if (string == null) {
                    string = "";
                }
                Object result;
                try {
                    result = new JSONObject(string);
                } catch (Throwable th) {
                    result = ResultKt.createFailure(th);
                }
                if ((result instanceof Result.Failure ? ((Result.Failure) result).exception : null) != null) {
                    result = new JSONObject();
                }
                JSONObject jSONObject = (JSONObject) result;
                ArrayList arrayList = new ArrayList();
                for (Object obj : list) {
                    ChannelOccupant channelOccupant = (ChannelOccupant) obj;
                    if (!StringsKt.isBlank(channelOccupant.id) && !StringsKt.startsWith(channelOccupant.id, "monitor:", false)) {
                        arrayList.add(obj);
                    }
                }
                Iterator it = arrayList.iterator();
                while (it.hasNext()) {
                    ChannelOccupant channelOccupant2 = (ChannelOccupant) it.next();
                    // Removing before putting moves an existing id to the end of the key order,
                    // because Android's JSONObject keeps insertion order, so just-saved profiles
                    // are the last to be trimmed.
                    jSONObject.remove(channelOccupant2.id);
                    JSONObject profile = channelOccupant2.toJson();
                    jSONObject.put(channelOccupant2.id, profile);
                }
                // Keep at most 200 profiles, dropping the oldest entries first
                while (jSONObject.length() > 200) {
                    // With 203 keys, the first three in key order are removed, leaving 200.
                    jSONObject.remove((String) jSONObject.keys().next());
                }
                String string2 = jSONObject.toString();
                // An identical string means the merge changed nothing, so no write is made.
                if (string2.equals(string)) {
                    return;
                }
                sharedPreferences.edit().putString("profiles", string2).apply();
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Only "local" and "radio" are accepted, and any other source throws IllegalArgumentException
     * before anything is written. With makeActive, the same JSON also goes to "last" and the
     * source to "activeSource", all in one apply().
     */
    public final void saveSession(String source, MediaPlayerSession session, boolean makeActive) {
        if (source.equals("local") || source.equals("radio")) {
            SharedPreferences.Editor editor = this.prefs.edit().putString(source, session.toJson());
            if (makeActive) {
                editor.putString("activeSource", source).putString("last", session.toJson());
            }
            editor.apply();
            return;
        }
        throw new IllegalArgumentException("Failed requirement.");
    }

    /**
     * Migration runs only while the "local" key is absent. The first run writes "local", so later
     * constructions return at once.
     */
    public ConversationStore(PttAudioService pttAudioService) {
        SharedPreferences sharedPreferences = pttAudioService.getSharedPreferences("media_player_session", 0);
        this.prefs = sharedPreferences;
        if (sharedPreferences.contains("local")) {
            return;
        }
        // Split the legacy mixed session into separate local and radio sessions
        String string = sharedPreferences.getString("last", "");
        if (string == null) {
            string = "";
        }
        MediaPlayerSession legacySession = ModelJson.parseSession(string);
        MediaPlayerSession localSession = ModelJson.splitSession(legacySession, false);
        MediaPlayerSession radioSession = ModelJson.splitSession(legacySession, true);
        SharedPreferences.Editor editor = sharedPreferences.edit().putString("legacyMixedSession", legacySession.toJson()).putString("local", localSession.toJson()).putString("radio", radioSession.toJson());
        List list = legacySession.uris;
        String str = (String) CollectionsKt.getOrNull(list, legacySession.index);
        // The current uri decides the active source. With uris ["song.mp3", "https:stream"] and
        // index 1 the value is "radio", and an index outside the list gives null and therefore
        // "local".
        editor.putString("activeSource", (str == null || !StringsKt.startsWith(str, "https:", false)) ? "local" : "radio").apply();
    }

    public ConversationStore(Context context, String viewerId) {
        this.prefs = context.getSharedPreferences("chat_message_view_".concat(viewerId), 0);
    }

    /**
     * Lets a checked Throwable escape a method that declares none, because the cast to T is erased
     * and the original exception propagates unchanged.
     */
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
