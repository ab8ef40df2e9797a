/*
 * An immutable playlist state: track URIs and titles, the current index, a position in
 * milliseconds, and broadcast, repeat and shuffle flags. Changes are made with copy, which builds
 * a new instance. toJson writes the tracks and flags as a JSON string, and equals and hashCode
 * compare all seven fields by value.
 */
package app.ptt;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;

public final class MediaPlayerSession {
    public final long positionMs;
    public final int index;
    public final boolean broadcast;
    /**
     * Must not be null; the constructor checks it. Its order defines track numbers in toJson.
     */
    public final List uris;
    public final boolean repeat;
    /**
     * Matched to uris by position; it may be shorter, and missing entries get default titles in
     * toJson.
     */
    public final List titles;
    public final boolean shuffle;

    /**
     * Mask bit 1 or 2 swaps the given list for EmptyList.INSTANCE, and bit 4 forces index 0. Position is 0
     * and all flags are false.
     */
    public MediaPlayerSession(List uriList, ArrayList titleList, int startIndex, int mask) {
        this((mask & 1) != 0 ? EmptyList.INSTANCE : uriList, (mask & 2) != 0 ? EmptyList.INSTANCE : titleList, (mask & 4) != 0 ? 0 : startIndex, 0L, false, false, false);
    }

    /**
     * Each set mask bit keeps the original value: 1 uris, 2 titles, 4 index, 8 position, 32
     * repeat, 64 shuffle; bit 16 is not read, and broadcast is always kept. Example: mask 107
     * (64+32+8+2+1) keeps all but index, which comes from newIndex.
     */
    public static MediaPlayerSession copy(MediaPlayerSession mediaPlayerSession, ArrayList newUris, ArrayList newTitles, int newIndex, long newPosition, boolean newRepeat, boolean newShuffle, int mask) {
        List uriList = (mask & 1) != 0 ? mediaPlayerSession.uris : newUris;
        List titleList = (mask & 2) != 0 ? mediaPlayerSession.titles : newTitles;
        if ((mask & 4) != 0) {
            newIndex = mediaPlayerSession.index;
        }
        if ((mask & 8) != 0) {
            newPosition = mediaPlayerSession.positionMs;
        }
        if ((mask & 32) != 0) {
            newRepeat = mediaPlayerSession.repeat;
        }
        if ((mask & 64) != 0) {
            newShuffle = mediaPlayerSession.shuffle;
        }
        // A null list that the mask did not replace fails here rather than inside the new
        // instance.
        Intrinsics.checkNotNullParameter(uriList, "uris");
        Intrinsics.checkNotNullParameter(titleList, "titles");
        return new MediaPlayerSession(uriList, titleList, newIndex, newPosition, mediaPlayerSession.broadcast, newRepeat, newShuffle);
    }

    /**
     * Example: uris [a, b, c] with titles [Intro] give titles Intro, Media 2 and Media 3, numbered
     * from 1 by position.
     */
    public final String toJson() {

        try {
            JSONArray tracks = new JSONArray();
            List list = uris;
            int i = 0;
            Iterator it = list.iterator();
            int i2 = 0;
            while (it.hasNext()) {
                int i3 = i2 + 1;
                // The counter going negative means the list had more than Integer.MAX_VALUE
                // elements, which throws.
                if (i2 < 0) {
                    CollectionsKt.throwIndexOverflow();
                    throw null;
                }
                String str = (String) it.next();
                JSONObject track = new JSONObject().put("uri", str);
                // Tracks without a stored title get a numbered default
                if (i2 < i || i2 >= titles.size()) {
                    tracks.put(track.put("title", "Media " + i3));
                    i2 = i3;
                } else {
                    tracks.put(track.put("title", titles.get(i2)));
                    i2 = i3;
                }
            }
            String string = new JSONObject().put("tracks", tracks).put("index", index).put("position", positionMs).put("broadcast", broadcast).put("repeat", repeat).put("shuffle", shuffle).toString();
            Intrinsics.checkNotNullExpressionValue(string, "toString(...)");
            return string;
        } catch (Throwable th) {
            // Rethrows JSONException and anything else unchanged, without wrapping it in another
            // exception.
            throw rethrow(th);
        }
    }

    @Override
    public final boolean equals(Object obj) {

        if (this == obj) {
            return true;
        }
        if (!(obj instanceof MediaPlayerSession)) {
            return false;
        }
        MediaPlayerSession mediaPlayerSession = (MediaPlayerSession) obj;
        List list = mediaPlayerSession.uris;

        if (!Intrinsics.areEqual(uris, list)) {
            return false;
        }
        if (!Intrinsics.areEqual(titles, mediaPlayerSession.titles)) {
            return false;
        }
        if (index != mediaPlayerSession.index) {
            return false;
        }
        if (positionMs != mediaPlayerSession.positionMs) {
            return false;
        }
        if (broadcast != mediaPlayerSession.broadcast) {
            return false;
        }
        if (repeat != mediaPlayerSession.repeat) {
            return false;
        }
        return shuffle == mediaPlayerSession.shuffle;
    }

    @Override
    public final int hashCode() {
        // Uses the same fields as equals. The long is folded as Long.hashCode does, and the
        // booleans use Boolean.hashCode's 1231/1237.
        int hash = uris.hashCode() * 31;
        long j = positionMs;
        return ((((((((((hash + titles.hashCode()) * 31) + index) * 31) + ((int) (j ^ (j >>> 32)))) * 31) + (broadcast ? 1231 : 1237)) * 31) + (repeat ? 1231 : 1237)) * 31) + (shuffle ? 1231 : 1237);
    }

    @Override
    public final String toString() {
        return "MediaPlayerSession(uris=" + uris + ", titles=" + this.titles + ", index=" + this.index + ", positionMs=" + this.positionMs + ", broadcast=" + this.broadcast + ", repeat=" + this.repeat + ", shuffle=" + this.shuffle + ")";
    }

    public MediaPlayerSession(List list, List list2, int i, long j, boolean z, boolean z2, boolean z3) {
        Intrinsics.checkNotNullParameter(list, "uris");
        Intrinsics.checkNotNullParameter(list2, "titles");
        uris = list;
        titles = list2;
        index = i;
        positionMs = j;
        broadcast = z;
        repeat = z2;
        shuffle = z3;
    }

    /**
     * The generic cast is erased, so any Throwable, checked ones included, leaves unchanged; the
     * return type only lets callers write throw.
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
