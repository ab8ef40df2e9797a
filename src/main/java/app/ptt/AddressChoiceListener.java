package app.ptt;

import android.content.DialogInterface;

import kotlin.Pair;

/**
 * Choice in the per-user "Alamat" dialog: item 0 shows the address the user typed, item 1 the
 * last device location. The choice is stored under key ("account:user", the key resolveAddress
 * reads), the dialog closes, the address is resolved again (which may start a location fetch)
 * and the views are refreshed.
 */
public final class AddressChoiceListener implements DialogInterface.OnClickListener {
    public final LocationSettings owner;
    public final Pair scope;
    public final String key;
    public final String slug;
    public final ChannelOccupant occupant;

    public AddressChoiceListener(LocationSettings locationSettings, Pair scope, String key, String slug, ChannelOccupant occupant) {
        this.owner = locationSettings;
        this.scope = scope;
        this.key = key;
        this.slug = slug;
        this.occupant = occupant;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        LocationSettings owner = this.owner;
        owner.prefs().edit().putBoolean(this.key, which == 1).apply();
        dialog.dismiss();
        owner.resolveAddress(this.occupant, this.slug, true);
        owner.scheduleRefresh();
    }
}
