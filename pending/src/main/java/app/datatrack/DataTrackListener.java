package app.datatrack;

import io.livekit.uniffi.A_2;

/**
 * Receives incoming data as a frame, as raw bytes or as text.
 */
public interface DataTrackListener {
    void onDataFrame(A_2 frame);

    void onByteData(byte[] data);

    void onStringData(String data);
}
