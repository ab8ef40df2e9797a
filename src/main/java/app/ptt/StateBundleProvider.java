/*
 * Implements SavedStateRegistry.SavedStateProvider with a kind code and a source object fixed at
 * construction. saveState picks a branch by kind, treating every value other than 0 and 1 as the
 * last case, and each branch throws UnsupportedOperationException naming its case instead of
 * returning a Bundle.
 */
package app.ptt;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import androidx.core.os.BundleKt;
import androidx.savedstate.SavedStateRegistry;
import kotlin.Pair;
import kotlin.collections.MapsKt;

public final class StateBundleProvider implements SavedStateRegistry.SavedStateProvider {
    public final int kind;
    public final Object source;

    public StateBundleProvider(int kind, Object source) {
        this.kind = kind;
        this.source = source;
    }

    @Override  // SavedStateRegistry.SavedStateProvider
    public final Bundle saveState() {
        switch (this.kind) {
            case 0: {
                throw new UnsupportedOperationException("library-internal case 0");
            }
            case 1: {
                throw new UnsupportedOperationException("library-internal case 1");
            }
            default: {
                throw new UnsupportedOperationException("library-internal case 2");
            }
        }
    }
}
