/*
 * Stores numeric audio options in the "karaoke_options" SharedPreferences file, each held to the
 * range given in optionSpecs, and copies them into an Intent. readOption and writeOption both
 * clamp to that range. putOptions reads every option through readOption before handing the intent
 * to the broadcaster.
 */
package app.ptt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.MapsKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.ClosedRange;
import kotlin.ranges.IntRange;
import kotlin.ranges.RangesKt;

public final class SettingsRepo {
    public final PlayerCompressorPrefs broadcaster;
    public final SharedPreferences prefs;

    // option key -> (default value, allowed range)
    public static final LinkedHashMap optionSpecs = MapsKt.linkedMapOf(new Pair("mic", new Pair(80, new IntRange(0, 100))), new Pair("bass", new Pair(0, new IntRange(-12, 12))), new Pair("treble", new Pair(0, new IntRange(-12, 12))), new Pair("echo", new Pair(15, new IntRange(0, 60))), new Pair("reverb", new Pair(28, new IntRange(0, 50))), new Pair("monitor", new Pair(0, new IntRange(0, 100))), new Pair("txVolume", new Pair(70, new IntRange(0, 100))), new Pair("volume", new Pair(70, new IntRange(0, 100))), new Pair("monitorMode", new Pair(0, new IntRange(0, 1))));

    public SettingsRepo(Context context) {
        Intrinsics.checkNotNullParameter(context, "context");
        this.broadcaster = new PlayerCompressorPrefs(context);
        // Mode 0 is Context.MODE_PRIVATE.
        this.prefs = context.getSharedPreferences("karaoke_options", 0);
    }

    /**
     * Both the stored value and the default pass through RangesKt.coerceIn with the key's range, so reads and
     * writes use the same range step.
     */
    public final int readOption(String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        // MapsKt.getValue throws NoSuchElementException for a key not in optionSpecs, so only the
        // listed keys are valid.
        Pair spec = (Pair) MapsKt.getValue(optionSpecs, key);
        int def = ((Number) spec.getFirst()).intValue();
        // A stored mic of 150 reads back as 100 and a stored bass of -20 as -12; with nothing
        // stored, the default is returned.
        return RangesKt.coerceIn(this.prefs.getInt(key, def), (ClosedRange<Integer>) spec.getSecond());
    }

    public final void writeOption(int value, String key) {
        Intrinsics.checkNotNullParameter(key, "key");
        Pair spec = (Pair) MapsKt.getValue(optionSpecs, key);
        ClosedRange<Integer> range = (ClosedRange<Integer>) spec.getSecond();
        // Out-of-range input is clamped before saving, so echo 90 is stored as 60; apply() writes
        // asynchronously.
        this.prefs.edit().putInt(key, RangesKt.coerceIn(value, range)).apply();
    }

    public final void putOptions(Intent intent) {
        Iterator it = optionSpecs.keySet().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            Intrinsics.checkNotNullExpressionValue(next, "next(...)");
            String key = (String) next;
            // Extras follow optionSpecs insertion order, each named with its key behind the
            // prefix, such as karaoke_mic.
            intent.putExtra("karaoke_" + key, readOption(key));
        }
        // The intent is passed on only after every option extra is set.
        this.broadcaster.Z(intent);
    }
}
