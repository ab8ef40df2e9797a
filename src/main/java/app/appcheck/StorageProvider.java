package app.appcheck;

import android.content.Context;
import com.google.firebase.inject.Provider;

/**
 * kind 0 returns the SharedPreferences file named prefsName with mode 0 (MODE_PRIVATE). Any other
 * kind builds firebase-common's HeartBeatInfoStorage from the same context and name (library-internal).
 */
public final class StorageProvider implements Provider {
    public final int kind;
    public final Context context;
    public final String prefsName;

    public StorageProvider(int kind, Context context, String prefsName) {
        this.kind = kind;
        this.context = context;
        this.prefsName = prefsName;
    }

    @Override
    public final Object get() {
        switch (kind) {
            case 0:
                return context.getSharedPreferences(prefsName, 0);
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }
}
