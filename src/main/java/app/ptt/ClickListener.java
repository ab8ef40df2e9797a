/*
 * Handles a click with one of two actions, chosen by the constructor that built the listener. Kind
 * 0 opens a deletion confirmation for a JSON item and passes every captured value on to
 * DeleteFileClickListener. Kind 1 checks again that the chat activity still targets the same peer
 * and user, has a pending payload and is not blocked. It then launches ChatSendCoroutine on the
 * activity's lifecycle scope. The job is stored in imageJob, the same field ChatLambda kind 0
 * checks, so at most one send job of this kind is tracked as active at a time.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;

import chat.roster.RosterBadges;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

public final class ClickListener implements View.OnClickListener {
    public final int kind;
    /**
     * These untyped fields hold different types per kind, and onClick casts them back. A
     * constructor and its branch must stay in step, or the casts throw ClassCastException.
     */
    public final Object context;
    public final Object data;
    public final String key;
    public final String channel;
    public final Object payload;
    public final AlertDialog activity;
    public final Object callback;

    public ClickListener(Gallery context, JSONObject data, String key, String channel, Channel payload, AlertDialog activity, Ref.ObjectRef callback) {
        this.kind = 0;
        this.context = context;
        this.data = data;
        this.key = key;
        this.channel = channel;
        this.payload = payload;
        this.activity = activity;
        this.callback = callback;
    }

    /**
     * Kind 1 reuses the fields: key holds the peer id, channel the user id, data the parsed
     * message, payload the raw bytes and callback the edit text.
     */
    public ClickListener(ChatOnlyActivity context, String peerId, String userId, AlertDialog dialog, ParsedBody message, byte[] payload, AppCompatEditText picker) {
        this.kind = 1;
        this.context = context;
        this.key = peerId;
        this.channel = userId;
        this.activity = dialog;
        this.data = message;
        this.payload = payload;
        this.callback = picker;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0: {
                Gallery context = (Gallery) this.context;
                AppCompatActivity appCompatActivity = context.activity;
                AlertDialog.Builder bVar = new AlertDialog.Builder(appCompatActivity, 2131952252);
                bVar.setTitle("Hapus jingle?");
                // optString returns an empty string when "name" is missing, so the message then
                // starts straight with the fixed text.
                bVar.setMessage(((JSONObject) this.data).optString("name") + " akan dihapus. File dikeluarkan dari giliran. Jingle dinonaktifkan jika tidak ada file terpilih tersisa.");
                String channel = this.channel;
                Channel payload = (Channel) this.payload;
                Ref.ObjectRef callback = (Ref.ObjectRef) this.callback;
                String key = this.key;
                AlertDialog activity = this.activity;
                // Deletion happens only on the positive button; the negative button has no
                // listener and just closes the dialog.
                bVar.setPositiveButton("HAPUS", new DeleteFileClickListener(key, context, channel, payload, activity, callback));
                bVar.setNegativeButton("BATAL", null);
                bVar.show();
                return;
            }
            default: {
                ChatOnlyActivity chatOnlyActivity = (ChatOnlyActivity) this.context;
                String str = this.key;
                String str2 = this.channel;
                AlertDialog dialog = this.activity;
                ParsedBody body = (ParsedBody) this.data;
                byte[] bArr = (byte[]) this.payload;
                AppCompatEditText picker = (AppCompatEditText) this.callback;
                String str3 = chatOnlyActivity.pendingPayload;
                // Bails out silently if the payload was cleared, the active peer changed, the
                // current user (null compares as null) no longer matches, or the chat is blocked
                // since this listener was built.
                if (str3 == null || !Intrinsics.areEqual(chatOnlyActivity.activePeerId, str) || !Intrinsics.areEqual(chatOnlyActivity.currentUser != null ? chatOnlyActivity.currentUser.id : null, str2) || chatOnlyActivity.blocked) {
                    return;
                }
                Job coroutineJob = chatOnlyActivity.imageJob;
                // A click while the previous job is still active is ignored. The launch lambda
                // drops the scope and passes only the continuation to ChatSendCoroutine, along
                // with the payload read at click time.
                if (coroutineJob == null || !coroutineJob.isActive()) {
                    chatOnlyActivity.imageJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatOnlyActivity), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, (s, c) -> new ChatSendCoroutine(dialog, chatOnlyActivity, str, body, str3, bArr, picker).invoke(c));
                    return;
                }
                return;
            }
        }
    }
}
