package app.ptt;

import net.cyvivan.sibaruga.pttapp.RecordingMp3;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer of RecordingMp3's availability: loads the native MP3 encoder once and checks
 * that it can open a handle (RecordingMp3.checkAvailable). kind is the call site's kind.
 */
public final class Initializer implements Function0 {
    public final int kind;

    public Initializer(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return Boolean.valueOf(RecordingMp3.checkAvailable());
    }
}
