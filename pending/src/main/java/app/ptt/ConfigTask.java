/*
 * Wraps one call to MusicEngine.execute as a no-argument Function0. The constructor captures the
 * engine, the settings and three flags, and invoke passes them on in that order with a final
 * false, returning whatever execute returns.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;

public final class ConfigTask implements Function0 {
    public final MusicEngine source;
    public final Settings2 settings;
    public final boolean withCache;
    public final boolean withRetry;
    public final boolean skipCheck;

    public ConfigTask(MusicEngine me, Settings2 settings, boolean withCache, boolean withRetry, boolean skipCheck) {
        this.source = me;
        this.settings = settings;
        this.withCache = withCache;
        this.withRetry = withRetry;
        this.skipCheck = skipCheck;
    }

    @Override
    public final Object invoke() {
        return this.source.execute(this.settings, this.withCache, this.withRetry, this.skipCheck, false);
    }
}
