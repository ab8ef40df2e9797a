package uniffi.livekit_common;

/**
 * Reading a field of this class initialises it; the bindings that depend on livekit_common read
 * one so that this component is set up first.
 */
public final class IntegrityCheckingUniffiLib {
    public static final int INIT_MARKER;
    public static final int checked;

    static {
        INIT_MARKER = 0;
        checked = 0;
    }

    private IntegrityCheckingUniffiLib() {
    }
}
