/*
 * Wraps one cleaner implementation so native-backed objects can register cleanup actions. Kind 1
 * uses the JNA cleaner; every other kind uses the platform SystemCleaner. CleanerFactorySupplier
 * creates only kinds 0 and 1.
 */
package app.datatrack;

import kotlin.jvm.internal.Intrinsics;

import android.system.SystemCleaner;

import java.lang.ref.Cleaner;

public final class ResourceCleaner {
    public final int kind;
    public final Object cleanerImpl;

    public ResourceCleaner(int kind) {
        this.kind = kind;
        switch (kind) {
            case 1:
                this.cleanerImpl = com.sun.jna.internal.Cleaner.getCleaner();
                return;
            default:
                Cleaner cleaner = SystemCleaner.cleaner();
                Intrinsics.checkNotNullExpressionValue(cleaner, "cleaner(...)");
                this.cleanerImpl = cleaner;
                return;
        }
    }

    /**
     * Registers the object with the action to run once it becomes unreachable, and wraps the
     * returned cleanable in a handle.
     */
    public final app.datatrack.Cleaner register2(AutoCloseable autoCloseable, Runnable runnable) {
        switch (this.kind) {
            case 0:
                // Kind 0 holds a java.lang.ref.Cleaner; the cleanable it returns is checked
                // non-null before wrapping.
                Cleaner.Cleanable registerOwnership = ((Cleaner) this.cleanerImpl).register(autoCloseable, runnable);
                Intrinsics.checkNotNullExpressionValue(registerOwnership, "register(...)");
                return new JavaCleanableHandle(9, registerOwnership);
            default:
                // Any kind other than 0 casts to the JNA cleaner.
                return new CleanableHandle(7, ((com.sun.jna.internal.Cleaner) this.cleanerImpl).register(autoCloseable, runnable));
        }
    }
}
