package app.ptt;

/**
 * The address source modes as the channel menu names them; they are the {@link AudioSource2}
 * values.
 */
public final class AddressMode {
    public static final AudioSource2 INDIVIDUAL = AudioSource2.INDIVIDUAL;
    public static final AudioSource2 ADDRESS = AudioSource2.ADDRESS;
    public static final AudioSource2 LOCATION = AudioSource2.LOCATION;

    private AddressMode() {
    }
}
