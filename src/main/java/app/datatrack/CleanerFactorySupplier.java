/*
 * Function0 that builds a ResourceCleaner chosen by platform level; the shared INSTANCE is kind 0.
 */
package app.datatrack;

import android.os.Build;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class CleanerFactorySupplier extends Lambda implements Function0 {
    public static final CleanerFactorySupplier INSTANCE = new CleanerFactorySupplier(0);
    public final int kind;

    public CleanerFactorySupplier(int arity) {
        super(arity);
        this.kind = 0;
    }

    public CleanerFactorySupplier(CleanerHost host) {
        super(0);
        this.kind = 1;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                // Reading the loader field makes sure its class is initialised first.
                LoadLockType loadLockType = io.livekit.uniffi.LibraryLoader.continuationHandles;
                // SDK 34 and above gets kind 0, which uses the platform SystemCleaner; lower
                // levels get kind 1, which uses the JNA cleaner.
                if (Build.VERSION.SDK_INT >= 34) {
                    return new ResourceCleaner(0);
                }
                return new ResourceCleaner(1);
            default:
                throw null;
        }
    }
}
