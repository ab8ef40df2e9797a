package app.ptt;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import androidx.core.os.BundleKt;
import kotlin.Pair;
import kotlin.collections.MapsKt;

/**
 * kind selects how source becomes a Bundle. source must be the type that kind casts to, or a
 * ClassCastException is thrown.
 */
public final class StateBundleProvider implements G1.d_2 {
    public final int kind;
    public final Object source;

    public StateBundleProvider(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override  // G1.d_2
    public final Bundle a() {
        switch (this.kind) {
            case 0: {
                Bundle bundle = new Bundle();
                // Kind 0 saves only the string held in p, under the key "file".
                bundle.putString("file", (String) ((A3.f_2) this.source).p);
                return bundle;
            }
            case 1: {
                return ((n0.D_2) this.source).T();
            }
            default: {
                A3.f_2 handle = (A3.f_2) this.source;
                // Values from r, then bundles from each provider in p, are passed to B before o is
                // read below. Whatever B records is therefore in place when the result is built.
                for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap((LinkedHashMap) handle.r).entrySet()) {
                    String key = (String) entry.getKey();
                    handle.B(((p5.s_2) entry.getValue()).getValue(), key);
                }
                for (Map.Entry entry : (Set<Map.Entry>) MapsKt.toMap((LinkedHashMap) handle.p).entrySet()) {
                    String key = (String) entry.getKey();
                    handle.B(((G1.d_2) entry.getValue()).a(), key);
                }
                LinkedHashMap values = (LinkedHashMap) handle.o;
                Pair[] pairs;
                // An empty o gives an empty array. Otherwise the pairs keep o's insertion order.
                if (values.isEmpty()) {
                    pairs = new Pair[0];
                } else {
                    ArrayList list = new ArrayList<>(values.size());
                    for (Map.Entry entry : (Set<Map.Entry>) values.entrySet()) {
                        String key = (String) entry.getKey();
                        Object value = entry.getValue();
                        list.add(new Pair(key, value));
                    }
                    pairs = (Pair[]) list.toArray(new Pair[0]);
                }
                return BundleKt.bundleOf(Arrays.copyOf(pairs, pairs.length));
            }
        }
    }
}
