/*
 * Drives the grade exchange flow. loadExchangeBalance requires a signed-in user, an access token,
 * no exchange in progress and visible metadata that permits exchange. It then opens a loading
 * dialog and launches GradeExchangeCoroutine on the lifecycle scope. showExchangeDialog builds the
 * confirmation dialog from a JSON object holding source, amount and gradeBefore, and only for the
 * same user and token the data was requested with. While processing is true, both entry points
 * return without showing anything. Dialogs, rows and buttons are built and shown through the
 * injected function objects.
 */
package app.ptt;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.Set;

import kotlin.Pair;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import org.json.JSONException;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class GradeExchangeController {
    public final LifecycleCoroutineScope scope;
    public final ComponentFactory appState;
    public final ComponentFactory userState;
    public final MainActivityActions overlayFactory;
    public final ActivityHolder2 presenter;
    public final MainActivityActions dialogFactory;
    public final MainActivityActions dialogHost;
    public final ViewBuilder rowBuilder;
    public final ViewBuilder buttonBuilder;
    public final MainActivityActions logger;
    public final MappingFunction resources;
    public final MainActivityActions ticker;
    public final SharedPreferences gradePrefs;
    /**
     * True while an exchange is in progress. Both entry points return early when it is set, and it
     * decides whether the confirm button starts enabled.
     */
    public boolean processing;
    public GradeExchangeController(
            Context context,
            LifecycleCoroutineScope scope,
            ComponentFactory appState,
            ComponentFactory userState, MainActivityActions overlayFactory,
            ActivityHolder2 presenter,
            MainActivityActions dialogFactory,
            MainActivityActions dialogHost, ViewBuilder rowBuilder,
            ViewBuilder buttonBuilder,
            MainActivityActions logger, MappingFunction resources, MainActivityActions ticker) {
        this.scope = scope;
        this.appState = appState;
        this.userState = userState;
        this.overlayFactory = overlayFactory;
        this.presenter = presenter;
        this.dialogFactory = dialogFactory;
        this.dialogHost = dialogHost;
        this.rowBuilder = rowBuilder;
        this.buttonBuilder = buttonBuilder;
        this.logger = logger;
        this.resources = resources;
        this.ticker = ticker;
        // The context is used only here, to open the private grade_exchanges preferences, and is
        // not kept.
        gradePrefs = context.getSharedPreferences("grade_exchanges", Context.MODE_PRIVATE);
    }

    public final void loadExchangeBalance() {
        ChannelOccupant user = appState.activity.currentUser;
        if (user == null) {
            return;
        }
        String token = userState.activity.accessToken;
        if (token == null) {
            return;
        }
        if (processing) {
            return;
        }
        Set<String> fields = user.metadataVisible;
        Intrinsics.checkNotNullParameter(fields, "fields");
        // Enabled only when the user's flag is on, grade is a visible field, and points or likes
        // is visible too. Example: {grade, likes} passes; {points, likes} fails because grade is
        // missing.
        boolean enabled = user.gradeExchangeEnabled
                && fields.contains("grade")
                && (fields.contains("points") || fields.contains("likes"));
        if (!enabled) {
            return;
        }
        // dialogFactory returns the dialog and its content layout as a Pair.
        Pair dialog = (Pair) dialogFactory.invoke("NAIKKAN GRADE");
        AlertDialog holder = (AlertDialog) dialog.getFirst();
        LinearLayout content = (LinearLayout) dialog.getSecond();
        final TextView progress = new TextView(content.getContext());
        progress.setText("Memuat saldo dan nilai tukar…");
        progress.setTextColor(Color.WHITE);
        content.addView(progress);
        dialogHost.invoke(holder);
        // The coroutine gets the user and token captured at this point, plus the dialog, layout
        // and progress text.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new GradeExchangeCoroutine(this, user, token, holder, content, progress).invoke(cont));
    }

    public static final void showExchangeDialog(GradeExchangeController controller,
            String userId,
            String token,
            JSONObject data,
            boolean pending)
            throws JSONException {
        // Drops the data if the signed-in user or access token changed since the request, so a
        // reply for an older session never opens a dialog.
        if (!controller.matchesCurrentContext(userId, token)) {
            return;
        }
        if (controller.processing) {
            return;
        }
        // pending switches the title and button text to the review form and adds an extra info
        // row.
        String title = pending ? "PERIKSA PENUKARAN" : "KONFIRMASI NAIK GRADE";
        Pair dialog = (Pair) controller.dialogFactory
                .invoke(title);
        AlertDialog holder = (AlertDialog) dialog.getFirst();
        LinearLayout content = (LinearLayout) dialog.getSecond();
        // source, amount and gradeBefore must all be present; a missing key makes the getter throw
        // JSONException to the caller.
        String source = data.getString("source");
        long amount = data.getLong("amount");
        controller.rowBuilder.invoke(content,
                "GUNAKAN", amount + " " + (Intrinsics.areEqual(source, "points") ? "Poin" : "Like"));
        int gradeBefore = data.getInt("gradeBefore");
        // The next grade is computed as a long. Example: gradeBefore 5 shows 5 → 6.
        long gradeAfter = gradeBefore + 1L;
        controller.rowBuilder.invoke(content, "GRADE", gradeBefore + " → " + gradeAfter);
        if (pending) {
            controller.rowBuilder.invoke(content,
                    "INFO",
                    "Memeriksa transaksi yang sama tidak memotong saldo dua kali.");
        }
        // The cancel button is built after the confirm listener, so the listener reaches the
        // cancel view through this shared reference, which is filled in afterwards.
        Ref.ObjectRef cancelRef = new Ref.ObjectRef();
        View confirm = (View) controller.buttonBuilder.invoke(content,
                pending ? "PERIKSA" : "YA, TUKAR",
                new ExchangeConfirmListener(controller, userId, token, cancelRef, holder, data, source));
        cancelRef.element = controller.buttonBuilder.invoke(content, "BATAL",
                new DismissClickListener(holder, 0));
        confirm.setEnabled(!controller.processing);
        controller.dialogHost.invoke(holder);
    }

    public final boolean matchesCurrentContext(String userId, String token) {
        ChannelOccupant user = appState.activity.currentUser;
        String currentUserId = user == null ? null : user.id;
        // Uses null-safe equality, so a signed-out user (null id) matches only a null userId.
        return Intrinsics.areEqual(currentUserId, userId)
                && Intrinsics.areEqual(userState.activity.accessToken, token);
    }
}
