package app.ptt;

/**
 * A bound reference to a no-argument MainActivity method as the settings pages create it: 8
 * applyMusicCompressor, 9 refreshMusicCompressor, 10 and 11 audioSettings (the back action of the
 * cue and text-to-speech pages). The call itself is MethodReferenceAction's.
 */
public final class MainActivityFunctionRef extends MethodReferenceAction {
    public MainActivityFunctionRef(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags, kind);
    }
}
