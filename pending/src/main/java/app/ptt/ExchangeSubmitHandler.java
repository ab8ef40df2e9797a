package app.ptt;

import android.view.View;

import java.util.UUID;

import org.json.JSONObject;

/**
 * Click handler that builds an exchange preview from the captured values and passes it to
 * GradeExchangeController.showExchangeDialog. The clicked view is only cast, never read.
 */
public final class ExchangeSubmitHandler implements a5.l {
    public final String source;
    public final JSONObject versionInfo;
    public final long amount;
    public final JSONObject gradeInfo;
    public final k.g_2 dialog;
    public final GradeExchangeController manager;
    public final ChannelOccupant profile;
    public final String targetId;

    public ExchangeSubmitHandler(String source, JSONObject version, long amount, JSONObject grade, k.g_2 dialog, GradeExchangeController manager, ChannelOccupant profile, String targetId) {
        this.source = source;
        this.versionInfo = version;
        this.amount = amount;
        this.gradeInfo = grade;
        this.dialog = dialog;
        this.manager = manager;
        this.profile = profile;
        this.targetId = targetId;
    }

    @Override
    public final Object a(Object obj) {
        try {
            View it = (View) obj;
            // A fresh exchangeId is generated on every click, so two clicks give two distinct
            // previews. getString throws if versionInfo has no "version", before the dialog is
            // dismissed; a missing grade becomes 0 through optInt.
            JSONObject preview = new JSONObject()
                    .put("exchangeId", UUID.randomUUID().toString())
                    .put("source", this.source)
                    .put("version", this.versionInfo.getString("version"))
                    .put("amount", this.amount)
                    .put("gradeBefore", this.gradeInfo.optInt("grade"));
            this.dialog.dismiss();
            String id = this.profile.id;
            b5.i_2.b(preview);
            GradeExchangeController.showExchangeDialog(this.manager, id, this.targetId, preview, false);
            return M4.x_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
