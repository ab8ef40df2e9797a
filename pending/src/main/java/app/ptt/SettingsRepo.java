package app.ptt;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * Persists the options listed in optionSpecs in the private "karaoke_options" preferences file and
 * can copy all of them into an intent.
 */
public final class SettingsRepo {
    public final A0.l broadcaster;
    public final SharedPreferences prefs;

    // option key -> (default value, allowed range)
    public static final LinkedHashMap optionSpecs = N4.A_2.X(new M4.h_2("mic", new M4.h_2(80, new g5.d_2(0, 100, 1))), new M4.h_2("bass", new M4.h_2(0, new g5.d_2(-12, 12, 1))), new M4.h_2("treble", new M4.h_2(0, new g5.d_2(-12, 12, 1))), new M4.h_2("echo", new M4.h_2(15, new g5.d_2(0, 60, 1))), new M4.h_2("reverb", new M4.h_2(28, new g5.d_2(0, 50, 1))), new M4.h_2("monitor", new M4.h_2(0, new g5.d_2(0, 100, 1))), new M4.h_2("txVolume", new M4.h_2(70, new g5.d_2(0, 100, 1))), new M4.h_2("volume", new M4.h_2(70, new g5.d_2(0, 100, 1))), new M4.h_2("monitorMode", new M4.h_2(0, new g5.d_2(0, 1, 1))));

    public SettingsRepo(Context context) {
        b5.i_2.e(context, "context");
        this.broadcaster = new A0.l(context);
        this.prefs = context.getSharedPreferences("karaoke_options", 0);
    }

    /**
     * Both the stored value and the default pass through O5.l.j with the key's range, so reads and
     * writes use the same range step.
     */
    public final int readOption(String key) {
        b5.i_2.e(key, "key");
        M4.h_2 spec = (M4.h_2) N4.A_2.W(optionSpecs, key);
        int def = ((Number) spec.o).intValue();
        return O5.l.j(this.prefs.getInt(key, def), (g5.a_2) spec.p);
    }

    /**
     * The value comes before the key. apply() writes to disk later, but a readOption right
     * afterwards already sees the new value.
     */
    public final void writeOption(int value, String key) {
        b5.i_2.e(key, "key");
        M4.h_2 spec = (M4.h_2) N4.A_2.W(optionSpecs, key);
        g5.a_2 range = (g5.a_2) spec.p;
        this.prefs.edit().putInt(key, O5.l.j(value, range)).apply();
    }

    /**
     * Adds one int extra per option, named "karaoke_" plus the key (for example "karaoke_mic"), in
     * the map's insertion order, then hands the intent to broadcaster.Z.
     */
    public final void putOptions(Intent intent) {
        Iterator it = optionSpecs.keySet().iterator();
        while (it.hasNext()) {
            Object next = it.next();
            b5.i_2.d(next, "next(...)");
            String key = (String) next;
            intent.putExtra("karaoke_" + key, readOption(key));
        }
        this.broadcaster.Z(intent);
    }
}
