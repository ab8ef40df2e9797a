package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class GalleryDeleteDialog implements Function1 {
    public final MainActivity $this_applyStateColors;
    public final String $slug;
    public final boolean $forced;
    public final JSONObject $session;
    public final boolean $allowForegroundFallback;
    public final String $token;
    public final b5.t_2 $channelRef;
    public final LinearLayout $container;
    public final b5.r_2 $onDone;
    public final b5.p_2 $onAction;
    public final k.g_2 $dialog;
    public final Function1 $onConfirm;

    public GalleryDeleteDialog(MainActivity mainActivity, String slug, boolean forced, JSONObject session, boolean allowForegroundFallback, String token, b5.t_2 channelRef, LinearLayout container, b5.r_2 onDone, b5.p_2 onAction, k.g_2 dialog, Function1 onConfirm) {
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
        Intrinsics.checkNotNullParameter(it, "");
        MainActivity mainActivity = this.$this_applyStateColors;
        M4.h_2 dialogParts = mainActivity.buildDialog("HAPUS DARI GALERI?", false);
        k.g_2 dialog = (k.g_2) dialogParts.o;
        LinearLayout body = (LinearLayout) dialogParts.p;
        body.addView(MainActivity.createView(mainActivity, "Hapus koleksi ini? Background yang sedang dipakai tetap berjalan.", 12.0f, 0, 12));
        mainActivity.addButton(body, "YA, HAPUS", null, new ButtonLaunchHandler(mainActivity, this.$slug, this.$forced, this.$session, this.$allowForegroundFallback, this.$token, dialog, this.$channelRef, this.$container, this.$onDone, this.$onAction, this.$dialog, this.$onConfirm));
        mainActivity.addButton(body, "BATAL", null, new DialogDismissCallback(dialog, 23));
        mainActivity.dimBehindDialog(dialog, 0.8f);
        return Unit.INSTANCE;
    }
}
