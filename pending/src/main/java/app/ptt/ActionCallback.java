package app.ptt;

import android.view.View;
import android.widget.EditText;

import chat.roster.RosterBadges;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * type2 1 handles a button click that ends and resets an event. type2 0 applies a video chosen
 * from the gallery to a draft.
 */
public final class ActionCallback implements a5.l {

    public final String token;
    public final MainActivity activity;
    public final Object payload;
    public final Channel channel;
    public final String label;
    public final boolean confirmTyped;
    public final int type2;

    public ActionCallback(final boolean confirmTyped, final MainActivity activity, final String token, final Channel channel, final String label, final k.g_2 dialog) {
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
    public final Object a(final Object o) {
        try {
            switch (this.type2) {
                case 1: {
                    final View view = (View) o;
                    final k.g_2 dialog = (k.g_2) this.payload;
                    // With confirmTyped, a dialog with a text field opens first and its positive
                    // button carries the action. Otherwise the job starts at once.
                    if (this.confirmTyped) {
                        final EditText editText = new EditText(this.activity);
                        editText.setHint("Ketik AKHIRI");
                        editText.setSingleLine(true);
                        editText.setTextColor(-1);
                        editText.setHintTextColor(this.activity.accentColor3);
                        editText.setBackgroundResource(2131231012);
                        editText.setPadding(this.activity.dpToPx(12), 0, this.activity.dpToPx(12), 0);
                        final RosterBadges builder = new RosterBadges(this.activity, 11, (byte) 0);
                        final k.d_2 params = (k.d_2) builder.data;
                        params.d = "Akhiri & Reset Event";
                        params.f = "Tindakan ini menghapus seluruh status peserta. Ketik AKHIRI untuk melanjutkan.";
                        params.r = editText;
                        builder.setNegativeButton("BATAL", null);
                        final EventListDialog confirmListener = new EventListDialog(editText, this.activity, view, this.token, this.channel, this.confirmTyped, this.label, dialog);
                        builder.setPositiveButton("AKHIRI & RESET", confirmListener);
                        builder.showDialog();
                        return M4.x_2.a;
                    }
                    // The button is disabled before the job launches, so repeated clicks cannot
                    // start a second job.
                    view.setEnabled(false);
                    m5.D_2.t(androidx.lifecycle.P_2.e(this.activity), null, null, new ProgressDialogJob(this.token, this.activity, this.channel, this.confirmTyped, this.label, dialog, view, null), 3);
                    return M4.x_2.a;
                }
                default: {
                    final JSONObject jsonObject = (JSONObject) o;
                    final int dVersion = MainActivity.dVersion;
                    b5.i_2.e(jsonObject, "choice");
                    final MainActivity activity = this.activity;
                    // The choice is dropped if the access token changed since the picker opened or
                    // the activity is destroyed, so it cannot edit a draft for another session.
                    if (b5.i_2.a(this.token, activity.accessToken) && !activity.isDestroyed()) {
                        // "id" is required: getString throws when it is absent, and the catch
                        // below rethrows that. "url" and "name" may be missing.
                        final String string = jsonObject.getString("id");
                        b5.i_2.d(string, "getString(...)");
                        final String url = jsonObject.optString("url");
                        final String name = jsonObject.optString("name");
                        final ChannelVideoDraft draft = (ChannelVideoDraft) this.payload;
                        draft.videoId = string;
                        draft.videoUrl = url;
                        // Choosing a gallery video clears any local video on the draft.
                        draft.localVideo = null;
                        draft.sourceLabel = "Galeri \u00b7 ".concat(name);
                        activity.showVideoEditor(this.channel, this.label, this.confirmTyped, draft);
                    }
                    return M4.x_2.a;
                }
            }
        } catch (Throwable thrown) {
            // Checked and unchecked throwables both reach the caller unchanged.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions unchanged without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(final Throwable thrown) throws T {
        throw (T) thrown;
    }
}
