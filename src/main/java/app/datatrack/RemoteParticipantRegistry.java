package app.datatrack;

import java.util.List;

/**
 * Foreign side of the remote participant registry, asked by native code about remote
 * participants.
 */
public interface RemoteParticipantRegistry {
    int remoteClientProtocol(String identity);

    List<DataTrackFlag> remoteCapabilities(String identity);

    List<String> remoteIdentities();
}
