package app.ptt;

/**
 * The address shown for a user: fromDevice is true when it comes from the user's reported device
 * location rather than the profile address, approximate when that fix is flagged so or less
 * accurate than 1000 m.
 */
public final class ResolvedAddress {
    public final boolean fromDevice;
    public final boolean approximate;
    public final String address;

    public ResolvedAddress(boolean fromDevice, boolean approximate, String address) {
        this.fromDevice = fromDevice;
        this.approximate = approximate;
        this.address = address;
    }
}
