package uniffi.livekit_datatrack;

import java.nio.charset.CharacterCodingException;

/**
 * Decrypts the payload of a data track frame sent by the given participant.
 */
public interface DecryptionProvider {
    byte[] decrypt(EncryptedPayload payload, String senderIdentity) throws DecryptionException, CharacterCodingException;
}
