package app.ptt;

import android.widget.CheckBox;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref.BooleanRef;

/**
 * "SETUJU DAN LANJUTKAN" of the terms dialog (records the policy consent, then continues the
 * session) and the VIP dialog's badge toggle ("SEMBUNYIKAN/TAMPILKAN LENCANA VIP"). Both are
 * modes of {@link ClickHandler5} (1 and 0), which does the work.
 */
public final class AgreeClickListener implements Function1 {
    public final ClickHandler5 action;

    public AgreeClickListener(BooleanRef submitted, CheckBox consentBox, MainActivity mainActivity, AlertDialog dialog, PresentationRefresher refresher, int sequence) {
        this.action = new ClickHandler5(submitted, consentBox, mainActivity, dialog, refresher, sequence);
    }

    public AgreeClickListener(BooleanRef submitted, BooleanRef hidden, MainActivity mainActivity, String channelId, int userId, JSONObject settings) {
        this.action = new ClickHandler5(submitted, hidden, mainActivity, channelId, userId, settings);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
