package app.ptt;

import kotlin.jvm.functions.Function0;

/**
 * Lazy initializer for a manager's preferences. Kind 6 with a LocationPermissionManager opens its
 * "optional_device_location" preferences; every kind is the same case of ThunkSupplier, which it
 * hands the call to.
 */
public final class FetchFirstAction implements Function0 {
    public final int kind;
    public final Object owner;

    public FetchFirstAction(int kind, Object owner) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override
    public final Object invoke() {
        return new ThunkSupplier(this.kind, this.owner).invoke();
    }
}
