package app.datatrack;

import java.util.List;

import kotlin.coroutines.Continuation;

/**
 * Foreign side of the outgoing data stream manager. onPacketsAvailable is a suspend function.
 */
public interface OutgoingDataStreamManager {
    Object onPacketsAvailable(List<byte[]> packets, Continuation continuation);
}
