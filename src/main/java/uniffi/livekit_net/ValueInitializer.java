package uniffi.livekit_net;

import android.os.Build;
import android.system.SystemCleaner;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

/**
 * Picks the cleaner once: the platform cleaner on API 34 and up, JNA's cleaner below.
 */
public final class ValueInitializer extends Lambda implements Function0 {
    public static final ValueInitializer INSTANCE = new ValueInitializer();

    private ValueInitializer() {
        super(0);
    }

    @Override
    public final Object invoke() {
        if (Build.VERSION.SDK_INT >= 34) {
            return new UniffiCleaner(0, SystemCleaner.cleaner());
        }
        return new UniffiCleaner(1, com.sun.jna.internal.Cleaner.getCleaner());
    }
}
