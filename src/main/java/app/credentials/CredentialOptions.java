/*
 * Holds credential request options built with two new Bundles, an empty set of allowed types and a
 * fixed server client id.
 */
package app.credentials;

import kotlin.collections.EmptySet;

import android.os.Bundle;

import java.util.Set;

public final class CredentialOptions {
    public final Bundle primaryBundle;
    public final Bundle secondaryBundle;
    public final Set allowedTypes;
    public final String serverClientId;

    public CredentialOptions() {
        Bundle primary = new Bundle();
        Bundle secondary = new Bundle();
        EmptySet defaultTypes = EmptySet.INSTANCE;
        this.primaryBundle = primary;
        this.secondaryBundle = secondary;
        this.allowedTypes = defaultTypes;
        // Both bundles get identical entries: auto-select allowed set to true and a type priority
        // of 2000.
        primary.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", true);
        secondary.putBoolean("androidx.credentials.BUNDLE_KEY_IS_AUTO_SELECT_ALLOWED", true);
        primary.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000);
        secondary.putInt("androidx.credentials.BUNDLE_KEY_TYPE_PRIORITY_VALUE", 2000);
        this.serverClientId = "000000000000-placeholder.apps.googleusercontent.com";
    }
}
