package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;

/**
 * A bound reference to a no-argument MainActivity method (MainActivity::name), as pages and
 * panels take their callbacks. kind picks the method with MainActivityCommand's numbering, which
 * it hands the call to: 8 applies the music compressor; kind 9 is the reference
 * "refreshMusicCompressor()V" and refreshes the compressor panel; 10 and 11 are "audioSettings()V",
 * the back action of the cue and text-to-speech pages, which returns to the settings page. name
 * and signature describe the same method for reflection.
 */
public class MethodReferenceAction extends FunctionReferenceImpl implements Function0 {
    public final int kind;

    public MethodReferenceAction(int arity, Object receiver, Class owner, String name, String signature, int flags, int kind) {
        super(arity, receiver, owner, name, signature, flags);
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        if (this.kind == 9) {
            ((MainActivity) this.receiver).refreshMusicCompressor();
            return Unit.INSTANCE;
        }
        if (this.kind == 10 || this.kind == 11) {
            ((MainActivity) this.receiver).audioSettings();
            return Unit.INSTANCE;
        }
        new MainActivityCommand(this.kind, this.receiver).invoke();
        return Unit.INSTANCE;
    }

    /** Runs the referenced method; the compressor panel's name for invoke(). */
    public final void update() {
        invoke();
    }
}
