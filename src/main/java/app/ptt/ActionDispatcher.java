/*
 * Routes one-argument Kotlin function calls to several different receivers, choosing the branch by
 * actionId. The constructor hands arity, bound receiver, owner class, name and signature to
 * FunctionReferenceImpl. invoke later casts that receiver and its argument to the types the
 * selected case expects. Ids 0 to 6 feed chat and main activities with occupants, image
 * attachments and strings, and cases 1 and 3 build a full-screen image viewer; 7 and 8 act on a
 * PlaybackController2; 9 to 13 forward to ThumbnailUrls, PttAudioService, CompressorSetting and
 * SessionStore; any other id completes a CompletableDeferred exceptionally. Case 8 returns its own
 * Boolean decision, 9, 11, 12 and 13 return the callee's result, and the rest return Unit.
 */
package app.ptt;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import app.tasks.TaggedCallback;
import chat.roster.RosterBadges;
import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.WindowCompat;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CompletableDeferred;
import androidx.core.view.ViewCompat;
import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.WindowInsetsControllerCompat;

public final class ActionDispatcher extends FunctionReferenceImpl implements Function1 {

    /**
     * Branch selector for invoke; ids 0 to 13 have cases, and every other value takes default,
     * which needs a CompletableDeferred receiver and a Throwable argument.
     */
    public final int actionId;

    /**
     * The first six arguments go unchanged to FunctionReferenceImpl, whose receiver field becomes
     * obj2 in invoke; i3 only picks the branch.
     */
    public ActionDispatcher(int i, Object obj, Class cls, String str, String str2, int i2, int i3) {
	    super(i, obj, cls, str, str2, i2);
	    this.actionId = i3;
	}

    @Override
    public final Object invoke(Object obj) {
	    Unit unit = Unit.INSTANCE;
	    // Each case casts the receiver and the argument to its own types, so an id paired with the
	    // wrong receiver or argument fails with ClassCastException.
	    Object obj2 = this.receiver;
	    switch (this.actionId) {
		case 0:
		    ChannelOccupant occupant = (ChannelOccupant) obj;
		    // A null argument makes the Kotlin intrinsic throw before the activity is touched;
		    // cases 1 to 6, 9, 10, 12 and 13 check the same way.
		    Intrinsics.checkNotNullParameter(occupant, "p0");
		    ChatOnlyActivity chatOnlyActivity = (ChatOnlyActivity) obj2;
		    int flag = ChatOnlyActivity.DEFAULT_FLAG;
		    chatOnlyActivity.showProfile(occupant);
		    return unit;
		case 1:
		    ChatImageAttachment chatImageAttachment = (ChatImageAttachment) obj;
		    Intrinsics.checkNotNullParameter(chatImageAttachment, "p0");
		    ChatOnlyActivity chatOnlyActivity2 = (ChatOnlyActivity) obj2;
		    int flag2 = ChatOnlyActivity.DEFAULT_FLAG;
		    chatOnlyActivity2.getClass();
		    // An expired attachment is ignored and unit is returned; case 3 shows a banner
		    // instead.
		    if (!ChatImageAttachment.isExpired(chatImageAttachment)) {
			    // Keeps a single viewer: a dialog already held by the activity is dismissed before
			    // the new one replaces it.
			    Dialog dialog = chatOnlyActivity2.dialog;
			    if (dialog != null) {
				    dialog.dismiss();
				}
			    ZoomableImageView view = new ZoomableImageView(chatOnlyActivity2);
			    TextView statusText = chatOnlyActivity2.createText_2("Memuat gambar…", 13.0f);
			    statusText.setGravity(17);
			    statusText.setPadding(chatOnlyActivity2.dpToPx(12), chatOnlyActivity2.dpToPx(8), chatOnlyActivity2.dpToPx(12), chatOnlyActivity2.dpToPx(8));
			    // Status strip: translucent black behind centred text, pinned to the bottom by
			    // gravity 80 (BOTTOM) over the full-size zoom view.
			    statusText.setBackgroundColor(-1728053248);
			    FrameLayout frameLayout = new FrameLayout(chatOnlyActivity2);
			    frameLayout.setBackgroundColor(-16777216);
			    frameLayout.addView(view, new FrameLayout.LayoutParams(-1, -1));
			    frameLayout.addView(statusText, new FrameLayout.LayoutParams(-1, -2, 80));
			    TextView closeText = new TextView(chatOnlyActivity2);
			    closeText.setText("× TUTUP");
			    closeText.setTextSize(14.0f);
			    closeText.setTextColor(-1);
			    closeText.setGravity(17);
			    closeText.setBackgroundColor(Color.rgb(20, 20, 20));
			    closeText.setPadding(chatOnlyActivity2.dpToPx(16), chatOnlyActivity2.dpToPx(12), chatOnlyActivity2.dpToPx(16), chatOnlyActivity2.dpToPx(12));
			    closeText.setContentDescription("Tutup gambar");
			    closeText.setOnClickListener(new ChatOnlyClickListener(chatOnlyActivity2, 8));
			    // The close label is 48dp tall with gravity 8388661 (TOP|END), so in right-to-left
			    // layouts it moves to the left corner; the margin is set as an end margin to
			    // match.
			    FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(-2, chatOnlyActivity2.dpToPx(48), 8388661);
			    layoutParams.topMargin = chatOnlyActivity2.dpToPx(16);
			    layoutParams.setMarginEnd(chatOnlyActivity2.dpToPx(12));
			    frameLayout.addView(closeText, layoutParams);
			    ViewCompat.setOnApplyWindowInsetsListener(frameLayout, new TaggedCallback(22));
			    // Stored in the activity before show, so the next call of this case can dismiss
			    // it.
			    Dialog dialog2 = new Dialog(chatOnlyActivity2, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
			    dialog2.setContentView(frameLayout, new ViewGroup.LayoutParams(-1, -1));
			    chatOnlyActivity2.dialog = dialog2;
			    dialog2.setOnDismissListener(new DialogDismissHandler(view, chatOnlyActivity2, dialog2, 0));
			    dialog2.show();
			    Window window = dialog2.getWindow();
			    if (window != null) {
				    // Edge-to-edge: with decor fitting off, zero decor padding and a MATCH_PARENT
				    // layout, the black frame covers the whole screen.
				    WindowCompat.setDecorFitsSystemWindows(window, false);
				    window.setBackgroundDrawable(new ColorDrawable(-16777216));
				    window.getDecorView().setPadding(0, 0, 0, 0);
				    window.setLayout(-1, -1);
				}
			    // channelFeed must be set before this runs; otherwise Kotlin's
			    // uninitialized-property error naming attachments is thrown after the dialog is
			    // already shown.
			    ImageLoader imageLoader = chatOnlyActivity2.channelFeed;
			    if (imageLoader != null) {
				    imageLoader.bind(view, statusText, chatImageAttachment, false);
				} else {
				    Intrinsics.throwUninitializedPropertyAccessException("attachments");
				    throw null;
				}
			}
		    return unit;
		case 2:
		    ChannelOccupant occupant_2 = (ChannelOccupant) obj;
		    Intrinsics.checkNotNullParameter(occupant_2, "p0");
		    MainActivity mainActivity = (MainActivity) obj2;
		    int version = MainActivity.dVersion;
		    // The occupant is first resolved to a peer, and that peer's profile dialog is opened
		    // with true.
		    mainActivity.showProfileDialog(mainActivity.resolvePeer(occupant_2), true);
		    return unit;
		case 3:
		    ChatImageAttachment chatImageAttachment2 = (ChatImageAttachment) obj;
		    Intrinsics.checkNotNullParameter(chatImageAttachment2, "p0");
		    MainActivity mainActivity3 = (MainActivity) obj2;
		    int version2 = MainActivity.dVersion;
		    mainActivity3.getClass();
		    if (ChatImageAttachment.isExpired(chatImageAttachment2)) {
			    mainActivity3.showErrorBanner("Gambar sudah kedaluwarsa.");
			} else {
			    // Same single-viewer rule as case 1, using activeDialog.
			    AlertDialog dialogHolder = mainActivity3.activeDialog;
			    if (dialogHolder != null) {
				    dialogHolder.dismiss();
				}
			    ZoomableImageView view2 = new ZoomableImageView(mainActivity3);
			    FrameLayout frameLayout2 = new FrameLayout(mainActivity3);
			    frameLayout2.setBackgroundColor(-16777216);
			    frameLayout2.addView(view2, new FrameLayout.LayoutParams(-1, -1));
			    MarqueeTextView marqueeTextView = mainActivity3.createView("Memuat gambar…", 12.0f, -1);
			    marqueeTextView.setGravity(17);
			    marqueeTextView.setPadding(mainActivity3.dpToPx(20), mainActivity3.dpToPx(12), mainActivity3.dpToPx(20), mainActivity3.dpToPx(12));
			    FrameLayout.LayoutParams layoutParams2 = new FrameLayout.LayoutParams(-1, -2, 80);
			    // The status text spans the full width and sits 28dp above the bottom edge.
			    layoutParams2.bottomMargin = mainActivity3.dpToPx(28);
			    frameLayout2.addView(marqueeTextView, layoutParams2);
			    AlertDialog.Builder rosterBadges = new AlertDialog.Builder(mainActivity3);
			    // The dialog is created and stored before the close button, so the button's
			    // listener can be given this instance.
			    AlertDialog dialog3 = rosterBadges.create();
			    mainActivity3.activeDialog = dialog3;
			    AppCompatButton appCompatButton = new AppCompatButton(mainActivity3, null);
			    appCompatButton.setText("✕  TUTUP");
			    appCompatButton.setContentDescription("Tutup gambar");
			    appCompatButton.setTextColor(-1);
			    // Translucent dark grey button background.
			    appCompatButton.setBackgroundColor(-1440735200);
			    appCompatButton.setOnClickListener(new DismissClickListener2(dialog3, 0));
			    FrameLayout.LayoutParams layoutParams3 = new FrameLayout.LayoutParams(-2, mainActivity3.dpToPx(48), 8388661);
			    layoutParams3.topMargin = mainActivity3.dpToPx(24);
			    layoutParams3.rightMargin = mainActivity3.dpToPx(12);
			    frameLayout2.addView(appCompatButton, layoutParams3);
			    dialog3.setOnDismissListener(new DialogDismissHandler(view2, mainActivity3, dialog3, 1));
			    // show() comes first: the frame is put on the window afterwards, replacing the
			    // layout the dialog builds when shown, and the window is then stretched to full
			    // screen.
			    dialog3.show();
			    Window window2 = dialog3.getWindow();
			    if (window2 != null) {
				    window2.setContentView(frameLayout2);
				    window2.setBackgroundDrawableResource(android.R.color.black);
				    window2.getDecorView().setPadding(0, 0, 0, 0);
				    window2.setLayout(-1, -1);
				    WindowCompat.setDecorFitsSystemWindows(window2, false);
				    View decorView = window2.getDecorView();
				    // Pick the insets controller matching the platform version.
				    WindowInsetsControllerCompat insetsController = new WindowInsetsControllerCompat(window2, decorView);
				    // Both system bars are hidden; a swipe brings them back only transiently.
				    insetsController.hide(WindowInsetsCompat.Type.systemBars());
				    insetsController.setSystemBarsBehavior(WindowInsetsControllerCompat.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE);
				}
			    ActionBinding actionRunner = new ActionBinding(8);
			    mainActivity3.registerDismissListener(dialog3, actionRunner);
			    // The loader is built on first use from activity-bound factories and kept in
			    // cacheHolder, so later viewers reuse it.
			    ImageLoader imageLoader2 = mainActivity3.cacheHolder;
			    if (imageLoader2 == null) {
				    imageLoader2 = new ImageLoader(mainActivity3, new ComponentFactory(29, mainActivity3), new MenuActionTask(0, mainActivity3), new MenuActionTask(1, mainActivity3));
				    mainActivity3.cacheHolder = imageLoader2;
				}
			    imageLoader2.bind(view2, marqueeTextView, chatImageAttachment2, false);
			}
		    return unit;
		case 4:
		    String field = (String) obj;
		    Intrinsics.checkNotNullParameter(field, "p0");
		    MainActivity mainActivity4 = (MainActivity) obj2;
		    int version3 = MainActivity.dVersion;
		    mainActivity4.handleDeepLink(field);
		    return unit;
		// Identical to case 4: both ids pass the string to handleDeepLink.
		case 5:
		    String field2 = (String) obj;
		    Intrinsics.checkNotNullParameter(field2, "p0");
		    MainActivity mainActivity5 = (MainActivity) obj2;
		    int version4 = MainActivity.dVersion;
		    mainActivity5.handleDeepLink(field2);
		    return unit;
		case 6:
		    String field3 = (String) obj;
		    Intrinsics.checkNotNullParameter(field3, "p0");
		    MainActivity mainActivity6 = (MainActivity) obj2;
		    int version5 = MainActivity.dVersion;
		    mainActivity6.showErrorBanner(field3);
		    return unit;
		case 7:
		    // There is no null check here: unboxing a null Boolean throws NullPointerException.
		    boolean visible = ((Boolean) obj).booleanValue();
		    ((PlaybackController2) obj2).setVisible(visible);
		    return unit;
		case 8:
		    boolean bVisible = ((Boolean) obj).booleanValue();
		    PlaybackController2 playbackController2 = (PlaybackController2) obj2;
		    AccessState accessState = (AccessState) playbackController2.stateStore.b();
		    // Hiding is always allowed; showing needs allowed access and the exact connection
		    // string CONNECTED. Example: true with allowed=true and CONNECTED returns true and
		    // starts the player; true with allowed=false returns false; false returns true without
		    // touching the player.
		    boolean bAreEqual = !bVisible || (accessState.allowed && Intrinsics.areEqual(accessState.connection, "CONNECTED"));
		    if (bAreEqual && bVisible) {
			    playbackController2.ensurePlayer();
			}
		    return Boolean.valueOf(bAreEqual);
		case 9:
		    String field4 = (String) obj;
		    Intrinsics.checkNotNullParameter(field4, "p0");
		    ((ThumbnailUrls) obj2).getClass();
		    return ThumbnailUrls.addThumbnail(field4);
		case 10:
		    PlaybackController playbackController = (PlaybackController) obj;
		    Intrinsics.checkNotNullParameter(playbackController, "p0");
		    ((PttAudioService) obj2).sendPlayerState(playbackController);
		    return unit;
		case 11:
		    // Any Number is accepted and narrowed with intValue, so a Long or Double is truncated
		    // first.
		    int value = ((Number) obj).intValue();
		    // Returns whatever display yields for the integer value.
		    return ((CompressorSetting) obj2).display(value);
		case 12:
		    String field5 = (String) obj;
		    Intrinsics.checkNotNullParameter(field5, "p0");
		    SessionStore sessionStore = (SessionStore) obj2;
		    sessionStore.getClass();
		    // Cases 12 and 13 differ only in the boolean passed to getValidToken.
		    return sessionStore.getValidToken(field5, false);
		case 13:
		    String field6 = (String) obj;
		    Intrinsics.checkNotNullParameter(field6, "p0");
		    SessionStore sessionStore2 = (SessionStore) obj2;
		    sessionStore2.getClass();
		    return sessionStore2.getValidToken(field6, true);
		default:
		    // Fallback for every unlisted id: the receiver must be a CompletableDeferred, which is
		    // completed exceptionally with the Throwable argument.
		    Throwable th = (Throwable) obj;
		    ((CompletableDeferred) obj2).completeExceptionally(th);
		    return unit;
		}
	}
}
