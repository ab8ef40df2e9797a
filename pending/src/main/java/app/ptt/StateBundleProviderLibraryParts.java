package app.ptt;

// Library-internal parts of StateBundleProvider: the bodies of its three cases. They read
// package-private or obfuscated library state (A3.f_2 = a merged library class, here the
// SavedStateHandle of androidx.lifecycle with its private regular/savedStateProviders/flows maps;
// n0.D_2 = a library class whose T() saves its state; p5.s_2 = StateFlow; G1.d_2 =
// SavedStateRegistry.SavedStateProvider) and cannot compile outside their libraries, so they are
// kept out of the build. Moved verbatim.
final class StateBundleProviderLibraryParts {
    // StateBundleProvider.saveState(), case 0:
    Bundle case0() {
                Bundle bundle = new Bundle();
                // Kind 0 saves only the string held in p, under the key "file".
                bundle.putString("file", (String) ((A3.f_2) this.source).p);
                return bundle;
    }

    // case 1:
    Bundle case1() {
                return ((n0.D_2) this.source).T();
    }

    // default case:
    Bundle defaultCase() {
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
