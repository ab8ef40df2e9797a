package app.appcheck;

/**
 * The log tag of an App Check part (the simple name of its class). a is the tag that Log calls
 * are made with; enabled says whether the part logs at all.
 */
public final class AppCheckLogger {
    public final String a;
    public final boolean enabled;

    public AppCheckLogger(String tag, boolean enabled) {
        this.a = tag;
        this.enabled = enabled;
    }
}
