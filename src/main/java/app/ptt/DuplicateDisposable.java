package app.ptt;

/**
 * Decodes a stored presentation image (a still bitmap or an animated GIF as a Movie with its first
 * frame) for the snapshot loader; the decoding is MicAgcManager.decodeAnimatedImage.
 */
public final class DuplicateDisposable {

    private DuplicateDisposable() {
    }

    public static DecodedPresentationMedia decodeAnimatedImage(byte[] bytes) {
        return MicAgcManager.Companion.decodeAnimatedImage(bytes);
    }
}
