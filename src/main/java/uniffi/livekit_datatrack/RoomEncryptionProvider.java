package uniffi.livekit_datatrack;

import io.livekit.android.room.Room;

/**
 * Encryption provider registered for a room; encrypting goes through the room's E2EE manager.
 */
public final class RoomEncryptionProvider {
    public final Room room;

    public RoomEncryptionProvider(Room room) {
        this.room = room;
    }
}
