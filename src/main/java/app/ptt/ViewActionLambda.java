/*
 * One Function1 callback class whose kind, fixed by the constructor used, picks one of six
 * actions. It builds the jingle settings form, opens the photo editor with the current avatar,
 * submits a name of at least two characters, stores a trimmed URL on an account repository,
 * updates channel options from two checkboxes, or loads more channel messages once. Each
 * constructor stores its arguments in six untyped slots in its own order, and invoke casts them
 * back for that kind. Kinds 2, 3 and 4 disable the tapped view before launching a coroutine in the
 * activity's lifecycle scope. Any throwable is rethrown unchanged.
 */
package app.ptt;

import ptt.Channel;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.content.res.AppCompatResources;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;
import kotlin.text.StringsKt;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import util.ToastUtil;

public final class ViewActionLambda implements Function1 {
    /**
     * What each slot holds depends on kind. For example, fourth holds the AlertDialog in every
     * kind except 5, where it holds the PageDeduper. sixth holds a channel name in kind 0 but an
     * ImageView in kind 1.
     */
    public final int kind;
    public final Object first;
    public final Object second;
    public final Object third;
    public final Object fourth;
    public final Object fifth;
    public final Object sixth;

    /**
     * Kind 5 is load more. It holds the once flag, activity, occupant, deduper, counter and a
     * string.
     * The occupant slot holds the Channel whose older messages load.
     */
    public ViewActionLambda(Channel occupant, PageDeduper pageDeduper, Ref.BooleanRef booleanRef, Ref.IntRef counter, String str, MainActivity mainActivity) {
        this.kind = 5;
        this.first = booleanRef;
        this.second = mainActivity;
        this.third = occupant;
        this.fourth = pageDeduper;
        this.fifth = counter;
        this.sixth = str;
    }

    @Override
    public final Object invoke(Object obj) {
        // JSONException and other checked exceptions from any branch reach the catch and leave
        // through sneakyThrow as themselves, not wrapped.
        try {
            switch (this.kind) {
                // obj must be a JSON object with a settings object and a files array.
                // getJSONObject and getJSONArray throw if either is missing, which happens after
                // the old views are removed and before any new one is added.
                case 0: {
                    JSONObject settings = (JSONObject) obj;
                    LinearLayout view = (LinearLayout) this.first;
                    // Clearing first means that a repeated call on the same layout rebuilds the
                    // form instead of appending a second copy.
                    view.removeAllViews();
                    JSONObject config = settings.getJSONObject("settings");
                    JSONArray files = settings.getJSONArray("files");
                    Gallery ui = (Gallery) this.second;
                    view.addView(JingleSettingsTask.createLabelView(ui, "Satu file "
                            + "setiap j"
                            + "adwal · maksimal 5 file/CH · setiap file maksimal 7 MB dan 5 menit. "
                            + "Jingle berhenti saat pengguna TX. Tidak diputar pada CH kosong atau "
                            + "saat ruang PRIVATE aktif."
                    ));
                    view.addView(JingleSettingsTask.createLabelView(ui, "Nama jingle di panggung (kosong = nama CH)"));
                    AppCompatActivity acActivity = ui.activity;
                    final android.widget.EditText displayInput = new android.widget.EditText(acActivity);
                    displayInput.setText(config.optString("displayName"));
                    displayInput.setTextColor(-1);
                    displayInput.setSingleLine(true);
                    displayInput.setFilters( new InputFilter.LengthFilter[] { new android.text.InputFilter.LengthFilter(80) });
                    view.addView(displayInput);
                    final android.widget.CheckBox enabledCheck = new android.widget.CheckBox(acActivity);
                    enabledCheck.setText("Aktifkan jingle saat CH hening");
                    enabledCheck.setTextColor(-1);
                    enabledCheck.setChecked(config.optBoolean("enabled"));
                    view.addView(enabledCheck);
                    // A missing idleMinutes or repeatMinutes prefills 10. A missing volumePercent
                    // prefills 70 in both the label and the seek bar.
                    final android.widget.EditText idleInput = JingleSettingsTask.addNumberField(view, ui,
                            "Hening sebelum jingle (menit, 1–1440)",
                            config.optInt("idleMinutes", 10)
                    );
                    final android.widget.EditText delayInput = JingleSettingsTask.addNumberField(view, ui,
                            "Ulangi setelah selesai (menit, 0 = sekali setiap sesi hening)",
                            config.optInt("repeatMinutes", 10)
                    );
                    android.widget.TextView volumeLabel = JingleSettingsTask.createLabelView(ui, "Volume jingle · "
                            + config.optInt("volumePercent", 70)
                            + "%"
                            );
                    view.addView(volumeLabel);
                    android.widget.SeekBar volumeSeek = new android.widget.SeekBar(acActivity);
                    volumeSeek.setMax(100);
                    volumeSeek.setProgress(config.optInt("volumePercent", 70));
                    volumeSeek.setOnSeekBarChangeListener(new SeekBarListener(0, volumeLabel));
                    view.addView(volumeSeek);
                    // An insertion-ordered set of chosen file ids, with no duplicates. The same
                    // instance is given to each file checkbox listener and to the save action, so
                    // they all share one selection.
                    java.util.LinkedHashSet selectedFiles = new java.util.LinkedHashSet();
                    // A present selectedFileIds array wins even when it is empty. Only when it is
                    // absent is the single activeFileId used.
                    JSONArray source = config.optJSONArray("selectedFileIds");
                    if (source != null) {
                        int sourceIdx = 0;
                        int sourceLen = source.length();
                        while (sourceIdx < sourceLen) {
                            selectedFiles.add(source.getString(sourceIdx));
                            sourceIdx++;
                        }
                    } else {
                        // Fall back to the single active file of older settings
                        String rawId = config.optString("activeFileId");
                        String activeId;
                        // The text "null" and blank strings such as "  " both mean there is no
                        // active file, so nothing is added.
                        if (!Intrinsics.areEqual(rawId, "null")) {
                            Intrinsics.checkNotNull(rawId);
                            activeId = StringsKt.isBlank(rawId) ? null : rawId;
                        } else {
                            activeId = null;
                        }
                        if (activeId != null) {
                            selectedFiles.add(activeId);
                        }
                    }
                    view.addView(JingleSettingsTask.createLabelView(ui, "Urutan pemutaran"));
                    android.widget.Spinner orderSpinner = new android.widget.Spinner(acActivity, null, android.R.attr.spinnerStyle, 1);
                    List orderOptions = CollectionsKt.listOf(new String[] { "Berurutan", "Acak · semua mendapat giliran" });
                    ArrayAdapter orderAdapter = new ArrayAdapter(acActivity, 2131558509, orderOptions);
                    orderAdapter.setDropDownViewResource(2131558508);
                    orderSpinner.setAdapter(orderAdapter);
                    orderSpinner.setBackgroundTintList(ColorStateList.valueOf(Color.rgb(120, 246, 255)));
                    orderSpinner.setPopupBackgroundDrawable(AppCompatResources.getDrawable(acActivity, 2131231010));
                    // Only the exact value "shuffle" selects the second option. Any other or
                    // missing orderMode selects the first.
                    orderSpinner.setSelection(Intrinsics.areEqual(config.optString("orderMode"), "shuffle") ? 1 : 0);
                    view.addView(orderSpinner);
                    String label = "Satu file setiap jadwal, lalu menunggu interval berikutnya. Setelah "
                            + "semua mendapat giliran, siklus diulang. Interval 0 = sekali per sesi hening"
                            + "."
                            ;
                    view.addView(JingleSettingsTask.createLabelView(ui, label));
                    // The count is the length of the files array, so with three files the summary
                    // reads 3/5.
                    String summary = "PUSTAKA JINGLE · "
                            + files.length()
                            + "/5 · centang file yang digilir"
                            ;
                    view.addView(JingleSettingsTask.createLabelView(ui, summary));
                    // These slots are shared by every row's delete listener and by the upload,
                    // save, play and stop actions below.
                    String channelName = (String) this.sixth;
                    Channel channel = (Channel) this.third;
                    Ref.ObjectRef loadSettings = (Ref.ObjectRef) this.fifth;
                    AlertDialog dialog = (AlertDialog) this.fourth;
                    int fileIdx = 0;
                    int filesLen = files.length();
                    // Each file gets one row: a checkbox whose checked state comes from the
                    // selection set, and a fixed-width delete button.
                    while (fileIdx < filesLen) {
                        JSONObject fileObj = files.getJSONObject(fileIdx);
                        String fileId = fileObj.getString("id");
                        LinearLayout fileRow = new LinearLayout(acActivity);
                        fileRow.setGravity(16);
                        android.widget.CheckBox fileCheck = new android.widget.CheckBox(acActivity);
                        // The duration is truncated, so 12.9 seconds shows as 12. A missing value
                        // gives 0, because optDouble returns NaN and NaN casts to 0. Bytes use
                        // integer division, so 1536 shows as 1 KB.
                        String duration = "" + (int) fileObj.optDouble("durationSeconds");
                        fileCheck.setText(fileObj.optString("name") + " · " + duration + " dtk · " + (fileObj.optInt("bytes")/1024) + " KB");
                        fileCheck.setTextSize(11.0f);
                        fileCheck.setTextColor(-1);
                        fileCheck.setChecked(selectedFiles.contains(fileId));
                        fileCheck.setOnCheckedChangeListener(new SwitchCheckedListener( 0, selectedFiles, fileId));
                        // Zero width with weight 1 lets the checkbox take all the space left after
                        // the delete button.
                        fileRow.addView(fileCheck, new LinearLayout.LayoutParams(0, -2, 1.0f));
                        AppCompatButton deleteBtn = new AppCompatButton(acActivity, null);
                        deleteBtn.setText("×");
                        deleteBtn.setTextSize(18.0f);
                        deleteBtn.setTextColor(-1);
                        deleteBtn.setBackgroundTintList((ColorStateList) null);
                        deleteBtn.setBackgroundResource(2131231036);
                        deleteBtn.setMinWidth(0);
                        deleteBtn.setMinimumWidth(0);
                        deleteBtn.setPadding(0, 0, 0, 0);
                        deleteBtn.setContentDescription("Hapus " + fileObj.optString("name"));
                        deleteBtn.setOnClickListener(new ClickListener(ui, fileObj, fileId, channelName, channel, dialog, loadSettings));
                        // 48 dp is converted to pixels, so at density 2.0 the button is 96 px
                        // wide.
                        int buttonWidth = (int) (48 * acActivity.getResources().getDisplayMetrics().density);
                        fileRow.addView(deleteBtn, new LinearLayout.LayoutParams(buttonWidth, -2));
                        view.addView(fileRow);
                        fileIdx++;
                    }
                    // JingleAction kinds 0, 1 and 2 back the upload, play and stop buttons, and
                    // all of them share the same dialog and loadSettings reference.
                    JingleAction uploadAction = new JingleAction(ui, channelName, channel, dialog, loadSettings, 0);
                    ViewBuilder f = ui.viewBuilder;
                    f.invoke(view, "UNGGAH SATU AUDIO", uploadAction);
                    // The save action receives the input views themselves and the live selection
                    // set, rather than their current values.
                    QuietHoursSave quietHoursSave = new QuietHoursSave(idleInput, delayInput, ui, config, enabledCheck, files, orderSpinner, volumeSeek, displayInput, selectedFiles, channelName, channel, dialog, loadSettings);
                    f.invoke(view, "SIMPAN / TERAPKAN JINGLE", quietHoursSave);
                    view.addView(JingleSettingsTask.createLabelView(ui, "Simpan pengaturan sebelum memutar. PUTAR DI CH terdengar oleh seluruh pendengar; PTT pengguna tetap diprioritaskan."));
                    JingleAction playAction = new JingleAction(ui, channelName, channel, dialog, loadSettings, 1);
                    f.invoke(view, "▶ PUTAR DI CH SEKARANG", playAction);
                    JingleAction stopAction = new JingleAction(ui, channelName, channel, dialog, loadSettings, 2);
                    f.invoke(view, "■ HENTIKAN JINGLE", stopAction);
                    f.invoke(view, "TUTUP", new DialogLambda(dialog, 0));
                    return Unit.INSTANCE;
                }

                // Kind 1 first runs the Function0 stored in the fifth slot's ObjectRef, so that
                // element must be set before a click. It then sets the avatar destination to
                // onboarding.
                case 1: {
                    View it = (View) obj;
                    int i2 = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(it, "it");
                    ((Function0) ((Ref.ObjectRef) this.fifth).element).invoke();
                    MainActivity mainActivity = (MainActivity) this.first;
                    mainActivity.avatarDestination = "onboarding";
                    Bitmap bitmap2 = null;
                    // When removeAvatar is set, bitmap2 stays null and the photo editor is shown
                    // with null.
                    if (!((JSONObject) this.second).optBoolean("removeAvatar")) {
                        // Without an audioBuffer, the image comes from the loader's cache keyed by
                        // the occupant's avatarUrl, and a null occupant or url falls back to an
                        // empty key. Otherwise the image is taken from the ImageView, but only if
                        // it holds a BitmapDrawable.
                        if (mainActivity.audioBuffer == null) {
                            PresentationImageLoader images = mainActivity.imageLoader;
                            if (images == null) {
                                // An imageLoader that was never set throws an
                                // uninitialized-property exception naming images.
                                Intrinsics.throwUninitializedPropertyAccessException("images");
                                throw null;
                            }
                            ChannelOccupant channelOccupant = (ChannelOccupant) this.third;
                            String url = channelOccupant != null ? channelOccupant.avatarUrl : null;
                            if (url == null) {
                                url = "";
                            }
                            bitmap2 = (Bitmap) images.bitmapCache.get(url);
                        } else {
                            Drawable drawable = ((ImageView) this.sixth).getDrawable();
                            BitmapDrawable bitmapDrawable = drawable instanceof BitmapDrawable ? (BitmapDrawable) drawable : null;
                            bitmap2 = bitmapDrawable != null ? bitmapDrawable.getBitmap() : null;
                        }
                    }
                    ((AlertDialog) this.fourth).dismiss();
                    // The dialog is already dismissed here. The bitmap is copied as a mutable
                    // ARGB_8888 bitmap, so the editor gets its own copy instead of the cached or
                    // displayed bitmap.
                    mainActivity.showPhotoEditor(bitmap2 != null ? bitmap2.copy(Bitmap.Config.ARGB_8888, true) : null);
                    return Unit.INSTANCE;
                }

                case 2: {
                    View save = (View) obj;
                    int i3 = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(save, "save");
                    EditText nameInput = (EditText) this.first;
                    // Kind 2 rejects names shorter than two characters after trimming, so " a "
                    // fails with an error and nothing is launched.
                    if (StringsKt.trim(nameInput.getText().toString()).toString().length() < 2) {
                        nameInput.setError("Minimal 2 karakter");
                    } else {
                        // Save is disabled before the launch, so further taps cannot start another
                        // submit.
                        save.setEnabled(false);
                        MainActivity mainActivity2 = (MainActivity) this.second;
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity2);
                        EditText editText = (EditText) this.third;
                        EditText editText2 = (EditText) this.fifth;
                        AlertDialog dialogHolder = (AlertDialog) this.fourth;
                        ChannelOccupant occupant = (ChannelOccupant) this.sixth;
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new SubmitInputTask(mainActivity2, occupant, nameInput, editText, editText2, dialogHolder, save, null));
                    }
                    return Unit.INSTANCE;
                }

                case 3: {
                    View save2 = (View) obj;
                    int i4 = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(save2, "save");
                    // Kind 3 disables save at once, without validating the entered text.
                    save2.setEnabled(false);
                    EditText nameInput = (EditText) this.first;
                    String nextName = ToastUtil.textOf(nameInput);
                    AccountRepository accountRepository = (AccountRepository) this.second;
                    // The text from textOf is compared with the stored url before the trimmed text
                    // replaces it. A change clears imageBytes, while re-entering the same text
                    // keeps them.
                    if (!Intrinsics.areEqual(nextName, accountRepository.url)) {
                        accountRepository.imageBytes = null;
                    }
                    accountRepository.setUrl(StringsKt.trim(nameInput.getText().toString()).toString());
                    MainActivity mainActivity3 = (MainActivity) this.third;
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity3);
                    String str = (String) this.fifth;
                    AlertDialog dialogHolder2 = (AlertDialog) this.fourth;
                    String name = (String) this.sixth;
                    // The sixth slot (nextName) and the fifth slot (bgHash) are passed to
                    // SaveBackgroundTask in that order.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (sc, cont) -> new SaveBackgroundTask(accountRepository, mainActivity3, name, str, dialogHolder2, save2).invoke(cont));
                    return Unit.INSTANCE;
                }

                case 4: {
                    View button = (View) obj;
                    int i5 = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(button, "button");
                    // Kind 4 disables the button and both checkboxes while it reads them, so the
                    // user cannot toggle them during the update.
                    button.setEnabled(false);
                    CheckBox allowRecentBox = (CheckBox) this.first;
                    allowRecentBox.setEnabled(false);
                    MainActivity mainActivity4 = (MainActivity) this.second;
                    Channel channel = (Channel) this.third;
                    // The channel's current hideRosterLogo policy is read and passed on, so this
                    // save carries the existing value alongside the two checkbox states.
                    boolean currentHideRoster = mainActivity4.isPolicyEnabled(channel, "hideRosterLogo");
                    CheckBox melodyFollowBox = (CheckBox) this.fifth;
                    boolean isMelodyHarmonyEnabled = melodyFollowBox.isChecked();
                    melodyFollowBox.setEnabled(false);
                    boolean allowRecentReplay = allowRecentBox.isChecked();
                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity4);
                    String nextName2 = (String) this.sixth;
                    AlertDialog dialogHolder3 = (AlertDialog) this.fourth;
                    // The update coroutine receives the button and both checkboxes along with the
                    // values read from them.
                    BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new UpdateBroadcasterCoroutine(mainActivity4, nextName2, channel, allowRecentReplay, currentHideRoster, isMelodyHarmonyEnabled, dialogHolder3, button, allowRecentBox, melodyFollowBox, null));
                    return Unit.INSTANCE;
                }

                default: {
                    View it2 = (View) obj;
                    int i6 = MainActivity.dVersion;
                    Intrinsics.checkNotNullParameter(it2, "it");
                    Ref.BooleanRef booleanRef = (Ref.BooleanRef) this.first;
                    // Start loading only once
                    if (!booleanRef.element) {
                        // The flag is set before the launch, so taps while a load is pending do
                        // nothing. The same BooleanRef is handed to ChannelLoadCoroutine.
                        booleanRef.element = true;
                        MainActivity mainActivity5 = (MainActivity) this.second;
                        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity5);
                        PageDeduper pageDeduper = (PageDeduper) this.fourth;
                        Ref.IntRef counter = (Ref.IntRef) this.fifth;
                        String str2 = (String) this.sixth;
                        Channel client = (Channel) this.third;
                        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, new ChannelLoadCoroutine(mainActivity5, client, pageDeduper, counter, booleanRef, str2, null));
                    }
                    return Unit.INSTANCE;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    /**
     * Kind 4 constructor: the allow-recent checkbox goes to first, the melody checkbox to fifth
     * and the name to sixth.
     */
    public ViewActionLambda(CheckBox checkBox, MainActivity mainActivity, Channel channel, CheckBox checkBox2, String str, AlertDialog dialogHolder) {
        this.kind = 4;
        this.first = checkBox;
        this.second = mainActivity;
        this.third = channel;
        this.fifth = checkBox2;
        this.sixth = str;
        this.fourth = dialogHolder;
    }

    /**
     * Kind 3 constructor: nextName goes to sixth and bgHash to fifth, the reverse of their
     * parameter order.
     */
    public ViewActionLambda(EditText nameInput, AccountRepository accountRepository, MainActivity mainActivity, String nextName, String bgHash, AlertDialog dialog) {
        this.kind = 3;
        this.first = nameInput;
        this.second = accountRepository;
        this.third = mainActivity;
        this.sixth = nextName;
        this.fifth = bgHash;
        this.fourth = dialog;
    }

    /**
     * Kind 2 constructor: the occupant goes to sixth, and the second and third EditTexts go to
     * third and fifth.
     */
    public ViewActionLambda(EditText editText, MainActivity mainActivity, ChannelOccupant channelOccupant, EditText editText2, EditText editText3, AlertDialog dialogHolder) {
        this.kind = 2;
        this.first = editText;
        this.second = mainActivity;
        this.sixth = channelOccupant;
        this.third = editText2;
        this.fifth = editText3;
        this.fourth = dialogHolder;
    }

    /**
     * Kind 0 constructor: channelName goes to sixth and loadSettings to fifth.
     */
    public ViewActionLambda(LinearLayout root, Gallery gallery, String channelName, Channel channel, AlertDialog dialog, Ref.ObjectRef loadSettings) {
        this.kind = 0;
        this.first = root;
        this.second = gallery;
        this.sixth = channelName;
        this.third = channel;
        this.fourth = dialog;
        this.fifth = loadSettings;
    }

    /**
     * Kind 1 constructor: the ObjectRef goes to fifth, the activity to first and the ImageView to
     * sixth.
     */
    public ViewActionLambda(Ref.ObjectRef objectRef, MainActivity mainActivity, JSONObject jSONObject, ImageView imageView, ChannelOccupant channelOccupant, AlertDialog dialogHolder) {
        this.kind = 1;
        this.fifth = objectRef;
        this.first = mainActivity;
        this.second = jSONObject;
        this.sixth = imageView;
        this.third = channelOccupant;
        this.fourth = dialogHolder;
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The RuntimeException return type only lets callers write throw sneakyThrow(th). This
        // method always throws.
        throw (T) thrown;
    }
}
