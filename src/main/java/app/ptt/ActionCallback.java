/*
 * Handles two kinds of callback, chosen by type2 at construction: a click on a button that ends an
 * event, and a gallery item picked for a channel video draft. For the click, it either asks for a
 * typed confirmation in a dialog whose positive button hands everything to EventListDialog, or
 * disables the button and starts ProgressDialogJob on the activity's lifecycle scope. For the
 * gallery pick, it fills the shared ChannelVideoDraft and opens the video editor, but only if the
 * session token captured at creation is still current. Any exception thrown inside invoke leaves
 * through sneakyThrow unchanged.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.EditText;

import chat.roster.RosterBadges;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.CoroutineStart;

public final class ActionCallback implements Function1 {

    public final String token;
    public final MainActivity activity;
    /**
     * Holds the AlertDialog in the click mode and the ChannelVideoDraft in the gallery mode;
     * invoke casts it according to type2.
     */
    public final Object payload;
    public final Channel channel;
    public final String label;
    public final boolean confirmTyped;
    /**
     * Selects the branch in invoke: 1 comes from the click constructor and 0 from the gallery
     * constructor.
     */
    public final int type2;

    public ActionCallback(final boolean confirmTyped, final MainActivity activity, final String token, final Channel channel, final String label, final AlertDialog dialog) {
        this.type2 = 1;
        this.confirmTyped = confirmTyped;
        this.activity = activity;
        this.token = token;
        this.channel = channel;
        this.label = label;
        this.payload = dialog;
    }

    public ActionCallback(final ChannelVideoDraft channelVideoDraft, final Channel channel, final String token, final String label, final MainActivity activity, final boolean confirmTyped) {
        this.type2 = 0;
        this.payload = channelVideoDraft;
        this.channel = channel;
        this.token = token;
        this.label = label;
        this.activity = activity;
        this.confirmTyped = confirmTyped;
    }


    @Override
    public final Object invoke(final Object o) {
        try {
            switch (this.type2) {
                case 1: {
                    final View view = (View) o;
                    final AlertDialog dialog = (AlertDialog) this.payload;
                    // With confirmTyped set, nothing runs yet. The second dialog's positive button
                    // decides, and the view and outer dialog are passed along so EventListDialog
                    // can carry on the work.
                    if (this.confirmTyped) {
                        final EditText editText = new EditText(this.activity);
                        editText.setHint("Ketik AKHIRI");
                        editText.setSingleLine(true);
                        editText.setTextColor(-1);
                        editText.setHintTextColor(this.activity.accentColor3);
                        editText.setBackgroundResource(2131231012);
                        editText.setPadding(this.activity.dpToPx(12), 0, this.activity.dpToPx(12), 0);
                        final AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
                        builder.setTitle("Akhiri & Reset Event");
                        builder.setMessage("Tindakan ini menghapus seluruh status peserta. Ketik AKHIRI untuk melanjutkan.");
                        builder.setView(editText);
                        // A null listener only closes the dialog, so cancelling leaves the event
                        // untouched.
                        builder.setNegativeButton("BATAL", null);
                        final EventListDialog confirmListener = new EventListDialog(editText, this.activity, view, this.token, this.channel, this.confirmTyped, this.label, dialog);
                        builder.setPositiveButton("AKHIRI & RESET", confirmListener);
                        builder.show();
                        return Unit.INSTANCE;
                    }
                    // Disabling before the launch keeps repeated taps from starting a second job
                    // while this one is running.
                    view.setEnabled(false);
                    BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(this.activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ProgressDialogJob(this.token, this.activity, this.channel, this.confirmTyped, this.label, dialog, view, null));
                    return Unit.INSTANCE;
                }
                default: {
                    final JSONObject jsonObject = (JSONObject) o;
                    final int dVersion = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(jsonObject, "choice");
                    final MainActivity activity = this.activity;
                    // Drops the choice if the session token changed or the activity was destroyed
                    // after this callback was created. This stops a late result from writing into
                    // a draft that belongs to another session.
                    if (Intrinsics.areEqual(this.token, activity.accessToken) && !activity.isDestroyed()) {
                        // getString throws JSONException when "id" is missing, and that exception
                        // ends the call through the catch below. url and name use optString, so
                        // each becomes "" when absent.
                        final String string = jsonObject.getString("id");
                        Intrinsics.checkNotNullExpressionValue(string, "getString(...)");
                        final String url = jsonObject.optString("url");
                        final String name = jsonObject.optString("name");
                        final ChannelVideoDraft draft = (ChannelVideoDraft) this.payload;
                        draft.galleryId = string;
                        draft.url = url;
                        // The gallery item replaces any bytes attached earlier. A name of "Clip"
                        // gives the description "Galeri · Clip".
                        draft.bytes = null;
                        draft.description = "Galeri \u00b7 ".concat(name);
                        activity.showVideoEditor(this.channel, this.label, this.confirmTyped, draft);
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw statement only satisfies the compiler, and the
            // original Throwable, checked or not, reaches the caller.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
