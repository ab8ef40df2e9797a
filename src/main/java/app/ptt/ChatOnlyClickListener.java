/*
 * Carries out one of nine chat-screen actions, chosen by the integer id given at construction, so
 * one listener class can serve many buttons. Every branch reads or writes fields of the shared
 * ChatOnlyActivity, such as popup, profileDialog, imageJob, replyTo and the text input. Sending an
 * image and opening the image picker share three guards: a peer id must be set, the chat must not
 * be blocked, and no earlier imageJob may still be active. If a late-initialised activity field is
 * missing, the branch throws UninitializedPropertyAccessException with a property name.
 */
package app.ptt;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.lifecycle.LifecycleOwnerKt;
import com.google.android.material.dialog.MaterialAlertDialogBuilder;
import kotlin.Unit;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.Job;

public final class ChatOnlyClickListener implements View.OnClickListener {
    /**
     * The id picks the onClick branch: 0 builds the emoji popup, 1 sends, 2 reloads or exits, 3
     * shows user actions, 4 opens the menu dialog, 5 signals eventChannel, 6 clears the reply and
     * 7 opens the image source picker, and any other value dismisses activity.dialog.
     */
    public final int id;
    public final ChatOnlyActivity activity;

    public ChatOnlyClickListener(ChatOnlyActivity chatOnlyActivity, int i) {
        this.id = i;
        this.activity = chatOnlyActivity;
    }

    @Override
    public final void onClick(View view) {
        switch (this.id) {
            case 0:
                ChatOnlyActivity chatOnlyActivity = this.activity;
                // The open popup is dismissed and the message highlight cleared before a new popup
                // is built, so the activity only ever references the newest popup.
                PopupWindow popupWindow = chatOnlyActivity.popup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                chatOnlyActivity.clearMessageHighlight();
                ChatBubbleFactory builder = chatOnlyActivity.messageRowBinder;
                if (builder != null) {
                    AppCompatEditText input = chatOnlyActivity.input;
                    if (input != null) {
                        AppCompatEditText et = input;
                        LinearLayout ll = chatOnlyActivity.root;
                        if (ll != null) {
                            LinearLayout twoColumn = ll;
                            // The popup is built from the input and root views and stored in
                            // activity.popup, so the next click of this kind can dismiss it.
                            chatOnlyActivity.popup = builder.buildEmojiPopup(et, twoColumn);
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("root");
                        throw null;
                    }
                    Intrinsics.throwUninitializedPropertyAccessException("input");
                    throw null;
                }
                Intrinsics.throwUninitializedPropertyAccessException("views");
                throw null;
            case 1:
                ChatOnlyActivity chatOnlyActivity2 = this.activity;
                String name = chatOnlyActivity2.activePeerId;
                // If there is no active peer id or no pending payload, the click does nothing and
                // no status message is shown.
                if (name != null) {
                    String uid = name;
                    String path = chatOnlyActivity2.pendingPayload;
                    if (path != null) {
                        String imagePath = path;
                        AppCompatEditText input2 = chatOnlyActivity2.input;
                        if (input2 != null) {
                            String text = StringsKt.trim(String.valueOf(input2.getText())).toString();
                            // Nothing is sent while the chat is blocked, or when isBlank flags the text
                            // produced by trim.
                            if (StringsKt.isBlank(text) || chatOnlyActivity2.blocked) {
                                return;
                            }
                            String caption = text;
                            Job job = chatOnlyActivity2.imageJob;
                            // While the previous imageJob reports isActive(), a second send is refused.
                            // This keeps at most one image job stored in imageJob.
                            if (job != null && job.isActive()) {
                                return;
                            }
                            ParsedBody replyTarget = chatOnlyActivity2.replyTo;
                            String message;
                            // When a reply target is set, the caption is wrapped by
                            // ChannelUtils.encodeReply with the target's author and excerpt. A
                            // null result is shown on the status line and stops the send before
                            // any job starts.
                            if (replyTarget != null) {
                                message = ChannelUtils.encodeReply(replyTarget.author, replyTarget.excerpt, caption);
                                if (message == null) {
                                    TextView status = chatOnlyActivity2.status;
                                    if (status == null) {
                                        Intrinsics.throwUninitializedPropertyAccessException("status");
                                        throw null;
                                    }
                                    status.setText("Pesan terlalu panjang.");
                                    return;
                                }
                            } else {
                                message = caption;
                            }
                            // The send runs as a coroutine in the activity's lifecycle scope, so
                            // it is cancelled when that lifecycle is destroyed. It receives both
                            // the plain caption and the possibly reply-encoded message, along with
                            // the reply target and image path. The returned Job is stored in
                            // imageJob, which the active-job check above reads on the next click.
                            chatOnlyActivity2.imageJob = BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(chatOnlyActivity2), kotlin.coroutines.EmptyCoroutineContext.INSTANCE, kotlinx.coroutines.CoroutineStart.DEFAULT, new SendImageMessageTask(chatOnlyActivity2, uid, caption, replyTarget, imagePath, message, null));
                            return;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("input");
                        throw null;
                    }
                    return;
                }
                return;
            case 2:
                // If peerId is set, the conversation reloads with a null argument; otherwise the
                // activity leaves the chat.
                if (this.activity.peerId != null) {
                    this.activity.reloadChat(null);
                    return;
                } else {
                    this.activity.exitChat();
                    return;
                }
            case 3:
                ChatOnlyActivity chatOnlyActivity3 = this.activity;
                ChannelOccupant userProfile = chatOnlyActivity3.peer;
                // The click is ignored when no peer is loaded.
                if (userProfile != null) {
                    chatOnlyActivity3.showUserActions(userProfile);
                    return;
                }
                return;
            case 4:
                ChatOnlyActivity chatOnlyActivity4 = this.activity;
                AlertDialog menu = chatOnlyActivity4.profileDialog;
                // Any earlier menu dialog is dismissed first, so profileDialog refers only to the
                // one about to be shown.
                if (menu != null) {
                    menu.dismiss();
                }
                LinearLayout column = chatOnlyActivity4.createColumn();
                // dpToPx converts the padding of 12 dp horizontally and 8 dp vertically to pixels.
                column.setPadding(chatOnlyActivity4.dpToPx(12), chatOnlyActivity4.dpToPx(8), chatOnlyActivity4.dpToPx(12), chatOnlyActivity4.dpToPx(8));
                MaterialAlertDialogBuilder dialogBuilder = new MaterialAlertDialogBuilder(chatOnlyActivity4, 2131952252);
                dialogBuilder.setView(column);
                AlertDialog dialog = dialogBuilder.create();
                ChannelOccupant userProfile2 = chatOnlyActivity4.peer;
                // The three peer actions, MenuAction codes 0, 1 and 2, are added only when a peer
                // is loaded, and the block entry's label follows the current blocked flag. The
                // last two buttons are always added, so the dialog always has at least two
                // entries.
                if (userProfile2 != null) {
                    ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "LIHAT PROFIL", new MenuAction(chatOnlyActivity4, userProfile2, 0));
                    ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "HAPUS PERCAKAPAN", new MenuAction(chatOnlyActivity4, userProfile2, 1));
                    ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, chatOnlyActivity4.blocked ? "BUKA BLOKIR USER" : "BLOKIR USER", new MenuAction(chatOnlyActivity4, userProfile2, 2));
                }
                ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "BUKA SIBARUGA", new ChatOnlyAction(chatOnlyActivity4, 7));
                ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "TUTUP", new ChatOnlyAction(chatOnlyActivity4, 8));
                // The dialog is stored before show, so a later click on this button can dismiss
                // it.
                chatOnlyActivity4.profileDialog = dialog;
                dialog.show();
                return;
            case 5:
                // offer does not suspend, so a Unit signal can be placed on eventChannel directly
                // from this UI callback.
                this.activity.eventChannel.offer(Unit.INSTANCE);
                return;
            case 6:
                ChatOnlyActivity chatOnlyActivity5 = this.activity;
                // replyTo is cleared first so that updateReplyPanel and saveDraft both see the
                // reply removed.
                chatOnlyActivity5.replyTo = null;
                chatOnlyActivity5.updateReplyPanel();
                chatOnlyActivity5.saveDraft();
                return;
            case 7:
                ChatOnlyActivity chatOnlyActivity6 = this.activity;
                String name2 = chatOnlyActivity6.activePeerId;
                if (name2 != null) {
                    String uid2 = name2;
                    // Unlike the send branch, the picker needs no typed text or pending payload.
                    // Only the blocked flag or a still-active imageJob stops it.
                    if (chatOnlyActivity6.blocked) {
                        return;
                    }
                    Job job2 = chatOnlyActivity6.imageJob;
                    if (job2 == null || !job2.isActive()) {
                        MaterialAlertDialogBuilder pickerBuilder = new MaterialAlertDialogBuilder(chatOnlyActivity6, 2131952252);
                        pickerBuilder.setTitle("Sumber gambar");
                        // DialogClickListener3, built with 1, the peer uid and the activity,
                        // handles both source choices.
                        pickerBuilder.setItems(new String[]{"KAMERA", "MEDIA / GALERI"}, new DialogClickListener3(1, uid2, chatOnlyActivity6));
                        pickerBuilder.show();
                        return;
                    }
                    return;
                }
                return;
            default:
                // Any id outside 0 to 7 dismisses activity.dialog when one exists.
                Dialog dialog2 = this.activity.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
        }
    }
}
