/*
 * Long-click listener whose kind selects one MainActivity action, and every branch consumes the
 * event by returning true. Kind 0 opens a member-list dialog for the selected channel and launches
 * MemberListLoader in the activity's lifecycle scope. Kind 1 closes the menu popup and builds the
 * audio section. Kinds 2 and 3 both call joinOrManageChannel. Kind 4 closes the menu and replaces
 * the controls row with the retry button. Any other kind toggles the PTT lock and saves it.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.lifecycle.LifecycleOwnerKt;

import java.util.Locale;

import app.ptt.binding.PttScreenBinding;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LongClickHandler implements View.OnLongClickListener {
    public final int kind;
    public final MainActivity activity;

    public LongClickHandler(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final boolean onLongClick(View view) {
        switch (this.kind) {
            case 0:
                int i = MainActivity.dVersion;
                MainActivity mainActivity = this.activity;
                Channel channelFindSelectedChannel2 = mainActivity.findSelectedChannel();
                // With no selected channel, nothing happens but the long click is still consumed.
                if (channelFindSelectedChannel2 != null) {
                    // Audio-record channels never show the member list; the user gets a banner
                    // instead.
                    if (Intrinsics.areEqual(channelFindSelectedChannel2.roomType, "audio_record")) {
                        mainActivity.showErrorBanner("Daftar pengguna disembunyikan di CH AUDIO RECORD.");
                    } else {
                        String authToken = mainActivity.accessToken;
                        // Without an access token no dialog opens.
                        if (authToken != null) {
                            String title;
                            // Title example: for a channel named "pos" the title is "WARGA POS"
                            // when overlayVisible is set, otherwise "WARGA " + the display name +
                            // two spaces + "POS". Locale.ROOT keeps the upper-casing independent
                            // of the device language.
                            if (channelFindSelectedChannel2.overlayVisible) {
                                String upperCase = channelFindSelectedChannel2.name.toUpperCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(upperCase, "toUpperCase(...)");
                                title = "WARGA ".concat(upperCase);
                            } else {
                                String str = channelFindSelectedChannel2.getDisplayName();
                                String upperCase2 = channelFindSelectedChannel2.name.toUpperCase(Locale.ROOT);
                                Intrinsics.checkNotNullExpressionValue(upperCase2, "toUpperCase(...)");
                                title = "WARGA " + str + "  " + upperCase2;
                            }
                            Pair dialogParts = mainActivity.buildDialog(title, true);
                            AlertDialog dialog = (AlertDialog) dialogParts.getFirst();
                            LinearLayout body = (LinearLayout) dialogParts.getSecond();
                            View viewCreateView = mainActivity.createView("● Hijau: di CH ini   ● Oranye: online CH lain   ● Abu-abu: offline", 9.0f, -3355444);
                            viewCreateView.setPadding(0, 0, 0, mainActivity.dpToPx(8));
                            body.addView(viewCreateView);
                            MarqueeTextView loadingView = mainActivity.createView("Memuat daftar warga…", 11.0f, mainActivity.accentColor3);
                            // Gravity 17 is Gravity.CENTER, which centres the placeholder text
                            // both ways.
                            loadingView.setGravity(17);
                            loadingView.setPadding(0, mainActivity.dpToPx(18), 0, mainActivity.dpToPx(18));
                            body.addView(loadingView);
                            mainActivity.dimBehindDialog(dialog, 0.8f);
                            // The loader receives the token read above, the channel, the dialog,
                            // its body and the placeholder view. Running in the lifecycle scope
                            // means it is cancelled when the activity is destroyed.
                            BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(mainActivity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new MemberListLoader(mainActivity, authToken, channelFindSelectedChannel2, dialog, body, loadingView, null));
                        }
                    }
                }
                return true;
            case 1:
                MainActivity mainActivity2 = this.activity;
                PopupWindow popupWindow = mainActivity2.menuPopup;
                if (popupWindow != null) {
                    popupWindow.dismiss();
                }
                mainActivity2.buildAudioSection();
                return true;
            case 2:
                int i3 = MainActivity.dVersion;
                this.activity.joinOrManageChannel();
                return true;
            case 3:
                int i4 = MainActivity.dVersion;
                this.activity.joinOrManageChannel();
                return true;
            case 4:
                MainActivity mainActivity4 = this.activity;
                PopupWindow popupWindow3 = mainActivity4.menuPopup;
                if (popupWindow3 != null) {
                    popupWindow3.dismiss();
                }
                PttScreenBinding pttScreenBinding = mainActivity4.binding;
                // Reading binding before it is assigned throws
                // UninitializedPropertyAccessException instead of a plain NullPointerException.
                if (pttScreenBinding == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                // 8 is View.GONE and 0 is View.VISIBLE, so the controls row leaves the layout and
                // the retry button appears.
                pttScreenBinding.controlsRow.setVisibility(8);
                PttScreenBinding pttScreenBinding2 = mainActivity4.binding;
                if (pttScreenBinding2 == null) {
                    Intrinsics.throwUninitializedPropertyAccessException("binding");
                    throw null;
                }
                pttScreenBinding2.retryButton.setVisibility(0);
                mainActivity4.setBottomBarExpanded(false);
                return true;
            default:
                MainActivity mainActivity5 = this.activity;
                // Flipping isPaused is the lock toggle. It is saved under "ptt_locked" with
                // apply(), which writes to disk asynchronously.
                mainActivity5.isPaused = !mainActivity5.isPaused;
                mainActivity5.getPreferences().edit().putBoolean("ptt_locked", mainActivity5.isPaused).apply();
                // Locking also stops any transmission in progress, so the lock takes effect at
                // once.
                if (mainActivity5.isPaused) {
                    mainActivity5.setPttTransmitting(false);
                }
                mainActivity5.applyAudioPrefs();
                mainActivity5.refreshUi();
                mainActivity5.showErrorBanner(mainActivity5.isPaused ? "PTT dikunci. Tekan lama tombol status untuk membuka." : "Kunci PTT dibuka.");
                return true;
        }
    }
}
