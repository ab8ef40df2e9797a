/*
 * Runs one of many activity actions, picked by the index given at construction, so one Function0
 * class can stand in for many small lambdas that all call back into the same MainActivity. Some
 * indices act and return Unit: refresh, open the selected channel, show the suggestion dialog, or
 * report a camera failure. Others build and return objects the activity uses, such as preference
 * stores, controllers, fonts, API results or text views. Only the index and the activity are kept,
 * and each branch reads the activity's fields when invoked, not when the task was built.
 */
package app.ptt;

import ptt.Channel;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.res.ResourcesCompat;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref.IntRef;
import androidx.activity.result.ActivityResultLauncher;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;
import app.ptt.binding.PttScreenBinding;

// Actions bound to the main activity, selected by index
public final class ActivityActionTask implements Function0 {
    /**
     * Picks the switch branch in invoke; any value without its own case reaches the default
     * branch, which builds the same view as case 21.
     */
    public final int $64backing;
    public final MainActivity $this;

    public ActivityActionTask(int i, MainActivity mainActivity) {
        this.$64backing = i;
        this.$this = mainActivity;
    }

    @Override
    public final Object invoke() {
        // Only case 11 uses z, and only cases 4 and 17 use result; both start at these defaults so
        // those branches assign only on the changed path.
        boolean z = true;
        Object result = null;
        switch (this.$64backing) {
            case 0: {
                this.$this.refreshView();
                return Unit.INSTANCE;
            }

            case 1: {
                MainActivity activity = this.$this;
                // findSelectedChannel may return null when nothing is selected; then nothing opens
                // and Unit is still returned.
                Channel channel = activity.findSelectedChannel();
                if (channel != null) {
                    activity.openChannel(channel);
                }
                return Unit.INSTANCE;
            }

            case 2: {
                this.$this.refreshChannels();
                return Unit.INSTANCE;
            }

            case 3: {
                MainActivity activity = this.$this;
                String token = activity.accessToken;
                // The dialog opens only when a token exists, equals the token suggestions were
                // enabled for, and suggestions are on; otherwise the call does nothing. areEqual
                // also tolerates a null suggestionToken.
                if (token != null && (Intrinsics.areEqual(activity.suggestionToken, token) && activity.suggestionsEnabled)) {
                    // feedbackGeneration and the token are read once here and handed to the send
                    // listener, so a send uses the values from when the dialog opened even if the
                    // activity's fields change meanwhile.
                    int accountId = activity.feedbackGeneration;
                    Pair modal = activity.buildDialog("SARAN UNTUK RADIOKU", true);
                    AlertDialog dialog = (AlertDialog) modal.getFirst();
                    LinearLayout content = (LinearLayout) modal.getSecond();
                    EditText text = activity.addTextArea(content, "Saran Anda", "", 5);
                    text.setSingleLine(false);
                    text.setHorizontallyScrolling(false);
                    text.setMinLines(3);
                    text.setMaxLines(Integer.MAX_VALUE);
                    text.setVerticalScrollBarEnabled(true);
                    text.setHint("Tulis saran Anda di sini\u2026");
                    // Caps input at 2000 characters; setFilters replaces whatever filter array the
                    // field had before.
                    text.setFilters((InputFilter[]) new InputFilter.LengthFilter[]{new InputFilter.LengthFilter(2000)});
                    // One IntRef is handed to both step listeners so the minus and plus buttons
                    // share a single counter; its start of 5 matches the 5 passed to addTextArea
                    // above.
                    IntRef lineCount = new IntRef();
                    lineCount.element = 5;
                    LinearLayout layout = new LinearLayout(activity);
                    // Orientation 0 is horizontal and gravity 16 centers children vertically; the
                    // label gets width 0 with weight 1 so it fills whatever the two fixed 48 by 40
                    // dp buttons leave.
                    layout.setOrientation(0);
                    layout.setGravity(16);
                    layout.addView(activity.createView("Tinggi kolom", 11.0F, activity.textColor),
                            new LinearLayout.LayoutParams(0, -2, 1.0F));
                    AppCompatButton button = activity.createButton("\u2212", new ButtonAction(6));
                    AppCompatButton button1 = activity.createButton("+", new ButtonAction(7));
                    button.setContentDescription("Kurangi tinggi kolom saran");
                    button1.setContentDescription("Tambah tinggi kolom saran");
                    int width = activity.dpToPx(48);
                    int height = activity.dpToPx(40);
                    layout.addView(button, new LinearLayout.LayoutParams(width, height));
                    int width1 = activity.dpToPx(48);
                    int height1 = activity.dpToPx(40);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width1, height1);
                    params.leftMargin = activity.dpToPx(8);
                    layout.addView(button1, params);
                    // The final argument, 0 or 1, tells the shared HeightStepListener class which
                    // button it serves; each listener receives both buttons, the text field and
                    // the activity.
                    button.setOnClickListener(new HeightStepListener(lineCount, text, button, button1, activity, 0));
                    button1.setOnClickListener(new HeightStepListener(lineCount, text, button, button1, activity, 1));
                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(-1, -2);
                    params1.topMargin = activity.dpToPx(6);
                    content.addView(layout, params1);
                    AppCompatButton button2 = activity.createButton("KIRIM", new ButtonAction(8));
                    // SendSuggestionListener receives the text field, its own button, the
                    // activity, the captured generation and token, and the dialog.
                    button2.setOnClickListener(new SendSuggestionListener(text, button2, activity, accountId, token, dialog));
                    int height2 = activity.dpToPx(48);
                    LinearLayout.LayoutParams params2 = new LinearLayout.LayoutParams(-1, height2);
                    params2.topMargin = activity.dpToPx(8);
                    content.addView(button2, params2);
                    activity.addButton(content, "BATAL", null, new DialogAction(dialog, 16));
                    // The dialog is dimmed with amount 0.8 after all rows, including the cancel
                    // button, have been added.
                    activity.dimBehindDialog(dialog, 0.8F);
                }
                return Unit.INSTANCE;
            }

            case 4: {
                MainActivity activity = this.$this;
                // Returns a (userId, token) pair only when a session, its user id and an access
                // token all exist; any missing piece yields null.
                UserSession session = activity.session;
                if (session != null) {
                    String userId = session.userId;
                    if (userId != null) {
                        String token = activity.accessToken;
                        if (token != null) {
                            result = new Pair(userId, token);
                        }
                    }
                }
                return result;
            }

            case 5: {
                MainActivity activity = this.$this;
                // Each call creates a new update manager and bundles it into a DialogHolder with
                // the activity's result launcher, the private play_updates preferences and a
                // notifier bound to the activity.
                AppUpdateManager updateManager = AppUpdateManagerFactory.create(activity);
                ActivityResultLauncher launcher = activity.updateLauncher;
                SharedPreferences sharedPreferences = activity.getSharedPreferences("play_updates", 0);
                ActivityHolder3 notifier = new ActivityHolder3(activity);
                return new DialogHolder(updateManager, launcher, sharedPreferences, notifier);
            }

            case 6: {
                // Mode 0 is Context.MODE_PRIVATE, as in case 5.
                return this.$this.getSharedPreferences("platform", 0);
            }

            case 7: {
                PttScreenBinding binding = this.$this.binding;
                // Wraps the panel container of the activity's current binding.
                LinearLayout panel = binding.panelContainer;
                return new PanelController(panel);
            }

            case 8: {
                MainActivity activity = this.$this;
                // The lifecycle scope ties the polling controller to the activity's lifecycle; the
                // callbacks and the check are indexed wrappers that all dispatch back into the
                // same activity.
                androidx.lifecycle.LifecycleCoroutineScope scope = androidx.lifecycle.LifecycleOwnerKt.getLifecycleScope(activity);
                PollingTask task = new PollingTask(activity, null, 0);
                ActivityCallback callback = new ActivityCallback(13, activity);
                ActivityCallback callback1 = new ActivityCallback(14, activity);
                ActivityCallback callback2 = new ActivityCallback(15, activity);
                ActivityCheck check = new ActivityCheck(1, activity);
                ActivityCallback callback3 = new ActivityCallback(16, activity);
                ActivityCallback callback4 = new ActivityCallback(17, activity);
                return new PollingController(scope, task, callback, callback1, callback2, check, callback3, callback4, null, 7360);
            }

            case 9: {
                MainActivity mainActivity = this.$this;

                // SessionStore receives the application context, not the activity.
                return new SessionStore(mainActivity.getApplicationContext());
            }

            case 10: {
                MainActivity activity = this.$this;
                // ServerTab receives the activity plus seven indexed wrappers, each dispatching
                // back into it.
                ActivityListener listener = new ActivityListener(15, activity);
                ActivityListener listener1 = new ActivityListener(16, activity);
                ActivityCallback callback = new ActivityCallback(3, activity);
                ActivityCallback callback1 = new ActivityCallback(4, activity);
                ActivityHandler handler = new ActivityHandler(0, activity);
                ActivityCallback callback2 = new ActivityCallback(5, activity);
                ActivityCallback callback3 = new ActivityCallback(6, activity);
                return new ServerTab(activity, listener, listener1, callback, callback1, handler, callback2, callback3);
            }

            case 11: {
                UserSession session = this.$this.session;
                List roles;
                // Admin means the session's role list contains the exact string admin; a missing
                // session or role list counts as not admin.
                if (session == null || (roles = session.roles) == null || !roles.contains("admin")) {
                    z = false;
                }
                return z;
            }

            case 12: {
                return this.$this.getAudioRoute();
            }

            case 13: {
                MainActivity activity = this.$this;
                // Clears the pending camera URI before showing the error banner.
                activity.pendingCameraUri = null;
                activity.showErrorBanner("Kamera tidak tersedia. Gunakan media atau galeri.");
                return Unit.INSTANCE;
            }

            case 14: {
                // getFont returns null when the font cannot be loaded, so the default bold
                // typeface is used instead.
                Typeface typeface = ResourcesCompat.getFont(this.$this, 2131296259);
                if (typeface == null) {
                    typeface = Typeface.DEFAULT_BOLD;
                }
                // From API 28 the weight form builds weight 700, not italic; earlier versions use
                // style 1, which is Typeface.BOLD.
                return Build.VERSION.SDK_INT >= 28 ? Typeface.create(typeface, 700, false) : Typeface.create(typeface, 1);
            }

            case 15: {
                // Same font resource as case 14, requested at weight 900 through the activity's
                // own loader.
                return this.$this.loadFont(2131296259, 900, false);
            }

            case 16: {
                // Returns only the livekitAvailable flag from the route's capabilities.
                return this.$this.getAudioRoute().getCapabilities().livekitAvailable;
            }

            case 17: {
                MainActivity activity = this.$this;
                PlatformCapabilities serverInfo = activity.getAudioRoute().getCapabilities();
                // Capabilities are read before the request; the release object is optional, so a
                // response without it still yields a pair whose second element is null.
                JSONObject object = ApiClient.requestJson$default(activity.getAudioRoute(), "/v1/releases/android/latest", null, null, null, 14)
                        .optJSONObject("release");
                if (object != null) {
                    // optInt gives 0 and optBoolean false when a key is absent, so a partial
                    // release still builds an AppRelease.
                    int versionCode = object.optInt("versionCode");
                    String versionName = JsonText.text(object, "versionName");
                    String downloadUrl = JsonText.text(object, "downloadUrl");
                    String sha256 = JsonText.text(object, "sha256");
                    String notes = JsonText.text(object, "notes");
                    boolean mandatory = object.optBoolean("mandatory");
                    result = new AppRelease(versionCode, versionName, downloadUrl, sha256, notes, mandatory);
                }
                return new Pair(serverInfo, result);
            }

            case 18: {
                MainActivity activity = this.$this;
                ApiClient api = activity.getAudioRoute();
                String token = activity.accessToken;
                // The token may be null here and is passed on unchanged.
                return api.getCurrentUser(token);
            }

            case 19: {
                MainActivity activity = this.$this;
                // Cases 19 to 21 and the default each build a text view with a fixed message at
                // size 12 in the activity's text color.
                return activity.createView("Belum ada pengumuman.", 12.0F, activity.textColor);
            }

            case 20: {
                MainActivity activity = this.$this;
                return activity.createView("Belum ada pesan channel.", 12.0F, activity.textColor);
            }

            case 21: {
                MainActivity activity = this.$this;
                return activity.createView("Belum ada percakapan.", 12.0F, activity.textColor);
            }

            default: {
                MainActivity activity = this.$this;
                return activity.createView("Belum ada percakapan.", 12.0F, activity.textColor);
            }
        }
    }
}
