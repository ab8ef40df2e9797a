package app.ptt;

/**
 * Runnable posted when audio work fails off the main flow. Kind 3 (from
 * MicrophoneBufferProcessor, target the PttAudioService): the karaoke processor threw on a microphone buffer; the processor
 * is closed and the error reaches the karaoke panel as a "pttlab.KARAOKE_STATE" error, the same
 * path KaraokeProcessor.reportError takes. Kind 4 (ActionHandler2's non-zero modes) has no body
 * in this tree, and no caller constructs that mode.
 */
public final class AudioErrorReporter implements Runnable {
    public final Object target;
    public final Object first;
    public final Object second;
    public final int kind;

    public AudioErrorReporter(Object target, Object first, Object second, int kind) {
        this.target = target;
        this.first = first;
        this.second = second;
        this.kind = kind;
    }

    @Override
    public final void run() {
        switch (kind) {
            case 3: {
                KaraokeProcessor processor = (KaraokeProcessor) first;
                Throwable error = (Throwable) second;
                String message = error.getMessage();
                // reportError closes the processor, so later buffers are dropped, and hands the
                // message to the service's listener, which clears karaokeSession if it is still
                // this processor and broadcasts the karaoke state with the error.
                processor.reportError(message != null ? message : error.getClass().getSimpleName());
                return;
            }
            default:
                throw new IllegalStateException("AudioErrorReporter kind " + kind + " has no body in this tree");
        }
    }
}
