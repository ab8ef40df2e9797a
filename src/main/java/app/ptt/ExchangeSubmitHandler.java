/*
 * Handles a tap that moves a grade-exchange flow from the current dialog to the next. invoke
 * builds a preview JSON object holding a fresh random exchangeId, the source, the version string
 * from versionInfo, the amount and the current grade. It then closes the current dialog and asks
 * GradeExchangeController.showExchangeDialog to show that preview for the profile's id and the
 * target id, passing false as the last argument.
 */
package app.ptt;

import android.view.View;

import java.util.UUID;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ExchangeSubmitHandler implements Function1 {
    public final String source;
    public final JSONObject versionInfo;
    public final long amount;
    public final JSONObject gradeInfo;
    public final AlertDialog dialog;
    public final GradeExchangeController manager;
    public final ChannelOccupant profile;
    public final String targetId;

    public ExchangeSubmitHandler(String source, JSONObject version, long amount, JSONObject grade, AlertDialog dialog, GradeExchangeController manager, ChannelOccupant profile, String targetId) {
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
    public final Object invoke(Object obj) {
        try {
            View it = (View) obj;
            // getString throws JSONException when versionInfo has no "version". That happens
            // before dismiss, so the dialog stays open and the exception leaves through
            // sneakyThrow. optInt yields 0 when "grade" is missing or not numeric, and each tap
            // makes a new exchangeId.
            JSONObject preview = new JSONObject()
                    .put("exchangeId", UUID.randomUUID().toString())
                    .put("source", this.source)
                    .put("version", this.versionInfo.getString("version"))
                    .put("amount", this.amount)
                    .put("gradeBefore", this.gradeInfo.optInt("grade"));
            this.dialog.dismiss();
            String id = this.profile.id;
            Intrinsics.checkNotNull(preview);
            GradeExchangeController.showExchangeDialog(this.manager, id, this.targetId, preview, false);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions (such as JSONException) without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
