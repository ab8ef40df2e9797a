/*
 * Defers one call on a KaraokeProcessor with a captured string, so it can run later as a Runnable.
 * Mode 0 passes the string to the processor's listener; any other mode hands it to reportError.
 */
package app.ptt;

public final class DeferredCall implements Runnable {
    public final int mode;
    public final KaraokeProcessor owner;
    public final String text;

    public DeferredCall(KaraokeProcessor owner, String text, int mode) {
        this.mode = mode;
        this.owner = owner;
        this.text = text;
    }

    @Override
    public final void run() {
        switch (mode) {
            case 0: {
                KaraokeProcessor inputSink2 = owner;
                String errorTag = text;
                inputSink2.getListener().invoke(errorTag);
                break;
            }
            default: {
                KaraokeProcessor inputSink = owner;
                String messageText = text;
                inputSink.reportError(messageText);
                break;
            }
        }
    }
}
