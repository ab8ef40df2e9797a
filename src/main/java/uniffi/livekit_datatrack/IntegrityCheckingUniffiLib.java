package uniffi.livekit_datatrack;

/**
 * Reading a field of this class initialises it; the bindings that depend on livekit_datatrack
 * read one so that this component is set up first.
 */
public final class IntegrityCheckingUniffiLib {
    public static final int INIT_MARKER;

    static {
        INIT_MARKER = 0;
    }

    private IntegrityCheckingUniffiLib() {
    }
}
