package app.datatrack;

import java.util.List;

/**
 * Foreign side of the local data track manager.
 */
public interface LocalDataTrackManager {
    void onSignalRequest(byte[] request);

    void onPacketsAvailable(List<byte[]> packets);
}
