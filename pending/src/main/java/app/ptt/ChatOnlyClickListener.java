package app.ptt;

import android.app.Dialog;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import b5.Intrinsics;
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;

/**
 * One click handler shared by several ChatOnlyActivity views. The id passed to the constructor
 * picks the action, and any id other than 0 to 7 dismisses the activity's dialog.
 */
public final class ChatOnlyClickListener implements View.OnClickListener {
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
                // Case 0. Any open popup is dismissed before a new emoji popup is built, so
                // activity.popup only ever holds the latest one.
                ChatOnlyActivity chatOnlyActivity = this.activity;
                PopupWindow popupWindow = chatOnlyActivity.popup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                chatOnlyActivity.clearMessageHighlight();
                ChatPopupBuilder builder = chatOnlyActivity.messageRowBinder;
                if (builder != null) {
                    r.t_2 input = chatOnlyActivity.input;
                    if (input != null) {
                        r.t_2 et = input;
                        LinearLayout ll = chatOnlyActivity.root;
                        if (ll != null) {
                            LinearLayout twoColumn = ll;
                            chatOnlyActivity.popup = builder.buildEmojiPopup(et, twoColumn);
                            return;
                        }
                        // Each missing field is reported by name and then hits throw null, so the
                        // click ends with an exception rather than doing nothing.
                        Intrinsics.i("root");
                        throw null;
                    }
                    Intrinsics.i("input");
                    throw null;
                }
                Intrinsics.i("views");
                throw null;
            case 1:
                // Case 1 sends pendingPayload with the typed caption. It returns silently when
                // there is no active peer or no pending payload.
                ChatOnlyActivity chatOnlyActivity2 = this.activity;
                String name = chatOnlyActivity2.activePeerId;
                if (name != null) {
                    String uid = name;
                    String path = chatOnlyActivity2.pendingPayload;
                    if (path != null) {
                        String imagePath = path;
                        r.t_2 input2 = chatOnlyActivity2.input;
                        if (input2 != null) {
                            String text = j5.k_2.M0(String.valueOf(input2.getText())).toString();
                            // Nothing is sent while the chat is blocked, or when t0 flags the text
                            // produced by M0.
                            if (j5.k_2.t0(text) || chatOnlyActivity2.blocked) {
                                return;
                            }
                            String caption = text;
                            m5.q0 job = chatOnlyActivity2.imageJob;
                            // While the previous imageJob reports a(), a second send is refused.
                            // This keeps at most one image job stored in imageJob.
                            if (job != null && job.a()) {
                                return;
                            }
                            ReplyTarget replyTarget = chatOnlyActivity2.replyTo;
                            String message;
                            // With a reply target, the caption is wrapped by encodeReply. A null
                            // result is shown as "message too long", and nothing is sent.
                            if (replyTarget != null) {
                                message = JsonParser.encodeReply(replyTarget.author, replyTarget.excerpt, caption);
                                if (message == null) {
                                    TextView status = chatOnlyActivity2.status;
                                    if (status == null) {
                                        Intrinsics.i("status");
                                        throw null;
                                    }
                                    status.setText("Pesan terlalu panjang.");
                                    return;
                                }
                            } else {
                                message = caption;
                            }
                            // The task receives both the plain caption and the possibly wrapped
                            // message. The returned job is kept so that the check above can see
                            // it.
                            chatOnlyActivity2.imageJob = m5.D_2.t(androidx.lifecycle.P_2.e(chatOnlyActivity2), null, null, new SendImageMessageTask(chatOnlyActivity2, uid, caption, replyTarget, imagePath, message, null), 3);
                            return;
                        }
                        Intrinsics.i("input");
                        throw null;
                    }
                    return;
                }
                return;
            case 2:
                // Case 2 reloads the chat when peerId is set and otherwise leaves it.
                if (this.activity.peerId != null) {
                    this.activity.reloadChat(null);
                    return;
                } else {
                    this.activity.exitChat();
                    return;
                }
            case 3:
                ChatOnlyActivity chatOnlyActivity3 = this.activity;
                UserProfile userProfile = chatOnlyActivity3.peer;
                // Case 3 does nothing until peer has been loaded.
                if (userProfile != null) {
                    chatOnlyActivity3.showUserActions(userProfile);
                    return;
                }
                return;
            case 4:
                ChatOnlyActivity chatOnlyActivity4 = this.activity;
                k.g_2 menu = chatOnlyActivity4.profileDialog;
                // Case 4. The previous profile menu is dismissed first, so only one is tracked in
                // profileDialog.
                if (menu != null) {
                    menu.dismiss();
                }
                LinearLayout column = chatOnlyActivity4.createColumn();
                column.setPadding(chatOnlyActivity4.dpToPx(12), chatOnlyActivity4.dpToPx(8), chatOnlyActivity4.dpToPx(12), chatOnlyActivity4.dpToPx(8));
                B5.s_2 dialogBuilder = new B5.s_2(chatOnlyActivity4, 2131952252);
                ((k.d_2) dialogBuilder.q).r = column;
                k.g_2 dialog = dialogBuilder.j();
                UserProfile userProfile2 = chatOnlyActivity4.peer;
                // The profile, delete and block entries only appear when peer is known. The block
                // label flips with the blocked flag. The last two entries are always added.
                if (userProfile2 != null) {
                    ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "LIHAT PROFIL", new MenuAction(chatOnlyActivity4, userProfile2, 0));
                    ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "HAPUS PERCAKAPAN", new MenuAction(chatOnlyActivity4, userProfile2, 1));
                    ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, chatOnlyActivity4.blocked ? "BUKA BLOKIR USER" : "BLOKIR USER", new MenuAction(chatOnlyActivity4, userProfile2, 2));
                }
                ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "BUKA SIBARUGA", new ChatOnlyAction(chatOnlyActivity4, 7));
                ChatOnlyActivity.addDialogButton(column, chatOnlyActivity4, dialog, "TUTUP", new ChatOnlyAction(chatOnlyActivity4, 8));
                // The dialog is stored before it is shown, so the next open of this menu can
                // dismiss it.
                chatOnlyActivity4.profileDialog = dialog;
                dialog.show();
                return;
            case 5:
                this.activity.eventChannel.u(M4.x_2.a);
                return;
            case 6:
                // Case 6. updateReplyPanel and saveDraft both run only after replyTo has been set
                // to null.
                ChatOnlyActivity chatOnlyActivity5 = this.activity;
                chatOnlyActivity5.replyTo = null;
                chatOnlyActivity5.updateReplyPanel();
                chatOnlyActivity5.saveDraft();
                return;
            case 7:
                // Case 7 opens the image source picker. It uses the same blocked and imageJob
                // guards as case 1, and shows the camera entry first and the gallery entry second.
                ChatOnlyActivity chatOnlyActivity6 = this.activity;
                String name2 = chatOnlyActivity6.activePeerId;
                if (name2 != null) {
                    String uid2 = name2;
                    if (chatOnlyActivity6.blocked) {
                        return;
                    }
                    m5.q0 job2 = chatOnlyActivity6.imageJob;
                    if (job2 == null || !job2.a()) {
                        B5.s_2 pickerBuilder = new B5.s_2(chatOnlyActivity6, 2131952252);
                        k.d_2 params = (k.d_2) pickerBuilder.q;
                        params.d = "Sumber gambar";
                        params.o = new String[]{"KAMERA", "MEDIA / GALERI"};
                        params.q = new MediaPickListener(1, uid2, chatOnlyActivity6);
                        pickerBuilder.C();
                        return;
                    }
                    return;
                }
                return;
            default:
                Dialog dialog2 = this.activity.dialog;
                if (dialog2 != null) {
                    dialog2.dismiss();
                    return;
                }
                return;
        }
    }
}
