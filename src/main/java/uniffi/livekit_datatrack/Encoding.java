package uniffi.livekit_datatrack;

/**
 * Encoding of a data track schema. The variants Encoding1 to Encoding8 carry no data;
 * EncodingCustom carries a message.
 */
public abstract class Encoding {
}
