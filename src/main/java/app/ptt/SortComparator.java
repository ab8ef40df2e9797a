/*
 * One Comparator class whose mode picks what it sorts and by which key; callers must pass elements
 * of the type that mode casts to. Ordering uses Kotlin's compareValues, which places null before
 * any non-null value.
 */
package app.ptt;

import java.io.File;
import java.util.Comparator;
import java.util.Iterator;
import java.util.Map;
import java.util.NoSuchElementException;

import kotlin.comparisons.ComparisonsKt;
import kotlin.jvm.internal.Intrinsics;

import org.json.JSONException;
import org.json.JSONObject;

public final class SortComparator implements Comparator {
    public final int mode;

    public SortComparator(int mode) {
        this.mode = mode;
    }

    @Override
    public final int compare(Object a, Object b) {
        switch (mode) {
            case 0: {
                RecordingItem x = (RecordingItem) a;
                RecordingItem y = (RecordingItem) b;
                // The arguments are swapped, so newer times come first.
                return ComparisonsKt.compareValues(y.time, x.time);
            }
            case 1: {
                File x = (File) a;
                File y = (File) b;
                // Ascending: the file modified earliest sorts first.
                return ComparisonsKt.compareValues(Long.valueOf(x.lastModified()), Long.valueOf(y.lastModified()));
            }
            case 2: {
                JSONObject x = (JSONObject) a;
                JSONObject y = (JSONObject) b;
                try {
                    // An object without a string "name" throws JSONException, which escapes
                    // compare unchecked and aborts the sort.
                    String nameX = x.getString("name");
                    String nameY = y.getString("name");
                    return ComparisonsKt.compareValues(nameX, nameY);
                } catch (JSONException e) {
                    throw rethrowUnchecked(e);
                }
            }
            case 3: {
                ChatMember x = (ChatMember) a;
                ChatMember y = (ChatMember) b;
                // Ranks moderator 0, permanent_operator 1 and everything else 2; e.g. a moderator
                // against a plain member gives 0 vs 2, so the moderator sorts first. Members of
                // the same rank compare equal, so a stable sort keeps their existing order.
                Integer rankX = Intrinsics.areEqual(x.group, "moderator") ? 0 : (Intrinsics.areEqual(x.group, "permanent_operator") ? 1 : 2);
                Integer rankY = Intrinsics.areEqual(y.group, "moderator") ? 0 : (Intrinsics.areEqual(y.group, "permanent_operator") ? 1 : 2);
                return ComparisonsKt.compareValues(rankX, rankY);
            }
            case 4: {
                LinkRange x = (LinkRange) a;
                LinkRange y = (LinkRange) b;
                // Ascending by start offset.
                return ComparisonsKt.compareValues(x.start, y.start);
            }
            case 5: {
                // Compare the newest modification time of each entry's files.
                Map.Entry x = (Map.Entry) a;
                Map.Entry y = (Map.Entry) b;
                Iterable itemsX = (Iterable) x.getValue();
                Iterator iterator = itemsX.iterator();
                // Each entry's value must be a non-empty collection of Files; an empty one throws
                // NoSuchElementException.
                if (!iterator.hasNext()) {
                    throw new NoSuchElementException();
                }
                Comparable latestX = ((File) iterator.next()).lastModified();
                while (iterator.hasNext()) {
                    Comparable comp = ((File) iterator.next()).lastModified();
                    if (latestX.compareTo(comp) < 0) {
                        latestX = comp;
                    }
                }
                Iterable itemsY = (Iterable) y.getValue();
                Iterator iteratorY = itemsY.iterator();
                if (!iteratorY.hasNext()) {
                    throw new NoSuchElementException();
                }
                Comparable latestY = ((File) iteratorY.next()).lastModified();
                while (iteratorY.hasNext()) {
                    Comparable comp = ((File) iteratorY.next()).lastModified();
                    if (latestY.compareTo(comp) < 0) {
                        latestY = comp;
                    }
                }
                // Entries sort by their newest file, oldest first: files at 10 and 30 against a
                // single file at 20 compares 30 with 20, so the second entry comes first.
                return ComparisonsKt.compareValues(latestX, latestY);
            }
            default: {
                // Same ascending lastModified order as mode 1.
                File x = (File) a;
                File y = (File) b;
                long modB = y.lastModified();
                long modA = x.lastModified();
                return ComparisonsKt.compareValues(Long.valueOf(modA), Long.valueOf(modB));
            }
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        // Never returns; the return type only lets the caller write throw.
        throw (T) thrown;
    }
}
