/*
 * Callbacks receiving data as a frame handle, raw bytes, or a string.
 */
package app.datatrack;

import io.livekit.uniffi.DataTrackHandle;

public interface DataTrackListener {
    void onDataFrame(DataTrackHandle frame);

    void onByteData(byte[] data);

    void onStringData(String data);
}
