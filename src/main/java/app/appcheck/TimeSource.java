package app.appcheck;

/**
 * The clock the App Check refresh schedule is kept on (AppCheckManager hands it to the
 * background-state listener). kind is the clock's variant; 1 is the wall clock.
 */
public final class TimeSource {
    public final int kind;

    public TimeSource(int kind) {
        this.kind = kind;
    }
}
