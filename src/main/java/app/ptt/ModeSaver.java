/*
 * Int callback that saves a chosen AudioSource2 entry for a key into the LocationSettings
 * preferences. Kind 0 writes under "mode:" plus the first part of the key; other kinds write under
 * "own-mode:" plus the same part.
 */
package app.ptt;

import android.content.SharedPreferences;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.Pair;

public final class ModeSaver implements Function1 {
    public final int kind;
    public final Pair key;
    public final LocationSettings owner;

    public ModeSaver(LocationSettings locationSettings, Pair key, int i) {
        this.kind = i;
        this.owner = locationSettings;
        this.key = key;
    }

    @Override // kotlin.jvm.functions.Function1
    public final Object invoke(Object obj) {
        // The int is an index into AudioSource2.entries, and an index outside the list throws
        // IndexOutOfBoundsException. For example, with a key whose first part is "abc" and index
        // 0, entries[0].id is stored under "mode:abc".
        int iIntValue = ((Integer) obj).intValue();
        switch (this.kind) {
            case 0:
                SharedPreferences prefs = this.owner.prefs();
                StringBuilder sb = new StringBuilder("mode:");
                sb.append(this.key.getFirst());
                // apply() commits in the background and reports no failure to the caller.
                prefs.edit().putString(sb.toString(), ((AudioSource2) AudioSource2.entries.get(iIntValue)).id).apply();
                return Unit.INSTANCE;
            default:
                SharedPreferences prefs2 = this.owner.prefs();
                StringBuilder sb2 = new StringBuilder("own-mode:");
                sb2.append(this.key.getFirst());
                prefs2.edit().putString(sb2.toString(), ((AudioSource2) AudioSource2.entries.get(iIntValue)).id).apply();
                return Unit.INSTANCE;
        }
    }
}
