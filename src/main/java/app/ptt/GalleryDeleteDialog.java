/*
 * Click handler that opens a confirmation dialog for removing a collection from the gallery. It
 * carries the state captured by the surrounding flow: the slug, forced flag, session, token,
 * shared Ref cells, the outer dialog and a confirm callback. On the confirm button it hands all of
 * that, together with the new confirmation dialog, to a ButtonLaunchHandler. The cancel button's
 * callback receives only the confirmation dialog.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.jvm.internal.Ref;

public final class GalleryDeleteDialog implements Function1 {
    public final MainActivity $this_applyStateColors;
    public final String $slug;
    public final boolean $forced;
    public final JSONObject $session;
    public final boolean $allowForegroundFallback;
    public final String $token;
    /**
     * The Ref fields are shared mutable cells, so any change the confirm handler makes to them is
     * seen by the code that created this handler.
     */
    public final Ref.ObjectRef $channelRef;
    public final LinearLayout $container;
    public final Ref.IntRef $onDone;
    public final Ref.BooleanRef $onAction;
    public final AlertDialog $dialog;
    public final Function1 $onConfirm;

    public GalleryDeleteDialog(MainActivity mainActivity, String slug, boolean forced, JSONObject session, boolean allowForegroundFallback, String token, Ref.ObjectRef channelRef, LinearLayout container, Ref.IntRef onDone, Ref.BooleanRef onAction, AlertDialog dialog, Function1 onConfirm) {
        this.$this_applyStateColors = mainActivity;
        this.$slug = slug;
        this.$forced = forced;
        this.$session = session;
        this.$allowForegroundFallback = allowForegroundFallback;
        this.$token = token;
        this.$channelRef = channelRef;
        this.$container = container;
        this.$onDone = onDone;
        this.$onAction = onAction;
        this.$dialog = dialog;
        this.$onConfirm = onConfirm;
    }

    @Override
    public final Object invoke(Object obj) {
        View it = (View) obj;
        int i = MainActivity.dVersion;
        // A null view fails here with a NullPointerException, before any dialog is built.
        Intrinsics.checkNotNullParameter(it, "");
        MainActivity mainActivity = this.$this_applyStateColors;
        Pair dialogParts = mainActivity.buildDialog("HAPUS DARI GALERI?", false);
        AlertDialog dialog = (AlertDialog) dialogParts.getFirst();
        LinearLayout body = (LinearLayout) dialogParts.getSecond();
        // The message tells the user that a background already in use keeps running after the
        // removal.
        body.addView(mainActivity.createView("Hapus koleksi ini? Background yang sedang dipakai tetap berjalan.", 12.0f, 0));
        // The handler receives the new confirmation dialog in addition to the outer $dialog, plus
        // every captured value unchanged.
        mainActivity.addButton(body, "YA, HAPUS", null, new ButtonLaunchHandler(mainActivity, this.$slug, this.$forced, this.$session, this.$allowForegroundFallback, this.$token, dialog, this.$channelRef, this.$container, this.$onDone, this.$onAction, this.$dialog, this.$onConfirm));
        // Only the confirmation dialog is passed to the cancel callback; the outer $dialog is not.
        mainActivity.addButton(body, "BATAL", null, new DialogDismissCallback(dialog, 23));
        mainActivity.dimBehindDialog(dialog, 0.8f);
        return Unit.INSTANCE;
    }
}
