package app.ptt;

import android.content.DialogInterface;
import android.content.SharedPreferences;

import java.util.AbstractMap;
import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;


/**
 * Applies a yes/no choice from a dialog to a boolean preference. It also drops the cached entry
 * that the choice affects.
 */
public final class LocationPrefClickListener implements DialogInterface.OnClickListener {
    public final LocationSettings host;
    public final Pair choice;
    public final String prefKey;
    public final String valueText;
    public final ChannelOccupant account;

    public LocationPrefClickListener(LocationSettings host, Pair choice, String prefKey, String valueText, ChannelOccupant account) {
        this.host = host;
        this.choice = choice;
        this.prefKey = prefKey;
        this.valueText = valueText;
        this.account = account;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        Object current = this.host.accountProvider.invoke();
        // The change is only applied if the account is still the one the dialog was opened for.
        // Otherwise the dialog just closes.
        if (Intrinsics.areEqual(current, this.choice)) {
            SharedPreferences.Editor editor = this.host.prefs().edit();
            editor.putBoolean(this.prefKey, which == 1).apply();
            AbstractMap map = this.host.fetchedCache;
            String statusText = this.valueText;
            // A null value text becomes "" so the cache key matches the form used when the entry
            // was stored.
            if (statusText == null) {
                statusText = "";
            }
            // The key has the form "<choice.o>:<valueText>:<account id>". It must match exactly,
            // or the stale entry stays in the cache.
            String entryKey = this.choice.getFirst() + ":" + statusText + ":" + this.account.id;
            map.remove(entryKey);
            this.host.gateProvider.invoke();
            // The hint is shown only when the option is turned on, which is button index 1.
            if (which == 1) {
                this.host.dispatcher.invoke("Cyan: lokasi perangkat terakhir. Kuning: perkiraan. Jika tidak tersedia, alamat isian tetap ditampilkan.");
            }
        }
        // The dialog is always dismissed, including when the account changed and nothing was
        // saved.
        dialog.dismiss();
    }
}
