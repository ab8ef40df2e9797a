/*
 * Zero-argument callbacks for schedule and background-image preset actions on a CallController,
 * with kind picking the action. Kinds 0, 5, 6 and 7 start a BackgroundScheduleCall with final
 * argument 3, 1, 0 and 2. Kinds 1 and 4 ask for delete confirmation and chain to a new task of
 * kind 6 or 5. Kinds 2 and 3 open the preset editor on the preset or on a renamed copy. Kind 8
 * builds the background image editor dialog, and other kinds open the schedule editor. Every
 * branch returns Unit.
 */
package app.ptt;

import android.app.Dialog;
import android.view.Gravity;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import java.util.List;

import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.ChannelMediaView;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class PresetActionTask implements Function0 {
    public final int kind;
    public final CallController controller;
    public final JSONObject preset;

    public PresetActionTask(CallController controller, JSONObject preset, int kind) {
        this.kind = kind;
        this.controller = controller;
        this.preset = preset;
    }

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
                    {
                        CallController controller = this.controller;
                        JSONObject preset = this.preset;
                        // The same preset is handed to startLoading wrapped in a
                        // BackgroundScheduleCall. Kinds 5, 6 and 7 differ from this branch only in
                        // the call's final constructor argument.
                        controller.startLoading(new BackgroundScheduleCall(controller, preset, null, 3));
                        return Unit.INSTANCE;
                    }
                case 1:
                    {
                        JSONObject preset = this.preset;
                        CallController controller = this.controller;
                        // Confirming runs a new task of kind 6, so its call starts only after the
                        // user accepts the question "delete this schedule?".
                        controller.showConfirmDialog("Hapus jadwal ini?", new PresetActionTask(controller, preset, 6));
                        return Unit.INSTANCE;
                    }
                case 2:
                    this.controller.showPresetEditor(this.preset);
                    return Unit.INSTANCE;
                case 3:
                    {
                        JSONObject preset = this.preset;
                        String json = preset.toString();
                        // Going through toString and back gives a deep copy, so removing id and
                        // renaming leave the original preset untouched. For example, a preset
                        // named "Night" opens as "Night — Salinan".
                        JSONObject copy = new JSONObject(json);
                        copy.remove("id");
                        copy.put("name", preset.optString("name") + " — Salinan");
                        this.controller.showPresetEditor(copy);
                        return Unit.INSTANCE;
                    }
                case 4:
                    {
                        JSONObject preset = this.preset;
                        CallController controller = this.controller;
                        // Confirming runs kind 5, so its call starts only after the user agrees.
                        // The question says saved images are kept.
                        controller.showConfirmDialog("Hapus preset? Gambar tersimpan tetap ada.", new PresetActionTask(controller, preset, 5));
                        return Unit.INSTANCE;
                    }
                case 5:
                    {
                        CallController controller = this.controller;
                        JSONObject preset = this.preset;
                        controller.startLoading(new BackgroundScheduleCall(controller, preset, null, 1));
                        return Unit.INSTANCE;
                    }
                case 6:
                    {
                        CallController controller = this.controller;
                        JSONObject preset = this.preset;
                        controller.startLoading(new BackgroundScheduleCall(controller, preset, null, 0));
                        return Unit.INSTANCE;
                    }
                case 7:
                    {
                        CallController controller = this.controller;
                        JSONObject preset = this.preset;
                        controller.startLoading(new BackgroundScheduleCall(controller, preset, null, 2));
                        return Unit.INSTANCE;
                    }
                case 8:
                    {
                        CallController controller = this.controller;
                        LinearLayout layout = controller.createPaddedLayout();
                        // These Ref boxes are shared by the listeners built below and can be
                        // replaced after creation. settingsRef is the current ChannelMediaSettings
                        // that the seek bars, spinner and position callback are given. counter and
                        // pendingMedia are shared with the submitters, the dismiss handler and the
                        // save task.
                        Ref.ObjectRef settingsRef = new Ref.ObjectRef();
                        JSONObject preset = this.preset;
                        // optJSONObject gives null when mediaSettings is absent, and
                        // parseVideoOverlay turns that result into the starting settings.
                        settingsRef.element = VideoRendererBridge.parseVideoOverlay(preset.optJSONObject("mediaSettings"), false);
                        Ref.ObjectRef pendingMedia = new Ref.ObjectRef();
                        Ref.IntRef counter = new Ref.IntRef();
                        String label = preset.optString("label");
                        Intrinsics.checkNotNullExpressionValue(label, "optString(...)");
                        // optString returns an empty string for a missing label, so the name field
                        // then starts empty.
                        EditText nameInput = controller.addEditText(layout, "Nama gambar", label, false);
                        CheckBox enabledBox = controller.addCheckBox(layout, "Aktifkan gambar", ((ChannelMediaSettings) settingsRef.element).enabled);
                        controller.addTextLabel(layout, "Preview", false);
                        MainActivity activity = controller.activity;
                        ChannelMediaView media = new ChannelMediaView(activity, null);
                        media.setEditable(true);
                        media.setPersistentBackground(true);
                        // The preview gets a copy with its first setting forced to true. The value
                        // held in settingsRef is left unchanged.
                        media.setSettings(ChannelMediaSettings.copy$default((ChannelMediaSettings) settingsRef.element, true, 0, 0, 0, null, 0.0f, 0.0f, 0, 0, 510));
                        // The preview is 160 by 290 dp, converted to pixels for the screen
                        // density.
                        int width = controller.dpToPx(160);
                        int height = controller.dpToPx(290);
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width, height);
                        params.gravity = Gravity.CENTER_HORIZONTAL;
                        params.topMargin = controller.dpToPx(6);
                        params.bottomMargin = controller.dpToPx(8);
                        layout.addView(media, params);
                        // Position changes from swiping the preview go to a PositionCallback built
                        // with settingsRef.
                        media.setOnPosition(new PositionCallback(2, settingsRef));
                        String imageUrl = preset.optString("mediaUrl");
                        Intrinsics.checkNotNullExpressionValue(imageUrl, "optString(...)");
                        ChannelMediaSettings settings = ChannelMediaSettings.copy$default((ChannelMediaSettings) settingsRef.element, true, 0, 0, 0, null, 0.0f, 0.0f, 0, 0, 510);
                        // The preview starts loading the preset's stored mediaUrl straight away,
                        // using the same forced copy of the settings.
                        controller.mediaLoader.bindMedia(media, imageUrl, settings);
                        controller.addTextLabel(layout, "Gambar · JPEG, PNG transparan atau GIF (maksimal 3 MB)", false);
                        TextView labelUrl = controller.addTextLabel(layout, "Gambar dari backend / URL", false);
                        String mediaUrl = preset.optString("mediaUrl");
                        Intrinsics.checkNotNullExpressionValue(mediaUrl, "optString(...)");
                        // The URL field is prefilled with the same mediaUrl the preview loads.
                        EditText urlInput = controller.addEditText(layout, "URL gambar dari galeri/backend", mediaUrl, false);
                        Ref.ObjectRef modalRef = new Ref.ObjectRef();
                        // Both buttons get modalRef while it is still empty; it is filled only
                        // once the dialog exists, so they can reach the dialog created later.
                        controller.addButton(layout, "PILIH JPEG, PNG ATAU GIF", true,
                                new InputSubmitter(controller, modalRef, counter, media, settingsRef, pendingMedia, urlInput, labelUrl));
                        controller.addButton(layout, "PRATINJAU URL", true,
                                new InputSubmitter(urlInput, counter, controller, modalRef, media, settingsRef, pendingMedia, labelUrl));
                        // Dim and opacity run from 0 to 100 and zoom from 100 to 300. Each
                        // SettingsUpdater is built with settingsRef and its own index.
                        CallController.addProgressSeekBar(controller, layout, media, settingsRef, "Redup", ((ChannelMediaSettings) settingsRef.element).dim, 0, 100, new SettingsUpdater(settingsRef, 0));
                        CallController.addProgressSeekBar(controller, layout, media, settingsRef, "Zoom", ((ChannelMediaSettings) settingsRef.element).zoom, 100, 300, new SettingsUpdater(settingsRef, 1));
                        CallController.addProgressSeekBar(controller, layout, media, settingsRef, "Opasitas", ((ChannelMediaSettings) settingsRef.element).opacity, 0, 100, new SettingsUpdater(settingsRef, 2));
                        // The stored mode values are in the same order as the labels, so a spinner
                        // position maps straight to a mode. A stored mode not in the list gives
                        // indexOf -1.
                        List mode = CollectionsKt.listOf(new String[]{"cover", "contain", "stretch"});
                        controller.addSpinner(layout, "Mode tampilan",
                                CollectionsKt.listOf(new String[]{"Potong layar (Cover)", "Gambar utuh (Contain)", "Rentangkan (Stretch)"}),
                                mode.indexOf(((ChannelMediaSettings) settingsRef.element).mode))
                                .setOnItemSelectedListener(new SpinnerListener(0, media, settingsRef, mode));
                        controller.addTextLabel(layout, "Usap gambar pada Preview untuk mengatur posisi.", false);
                        Dialog modal = controller.showEditorDialog(layout, "Edit background tersimpan");
                        // modalRef is filled right after the dialog is created, so the
                        // uninitialized check below cannot trip on this path.
                        modalRef.element = modal;
                        // Dismissing the dialog passes counter, controller, media and pendingMedia
                        // to DismissHandler2.
                        modal.setOnDismissListener(new DismissHandler2(counter, controller, media, pendingMedia, 0));
                        Object shownModal = modalRef.element;
                        if (shownModal == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("modal");
                            throw null;
                        }
                        // The positive button runs SaveScheduleTask with the original preset and
                        // every input gathered above.
                        controller.bindPositiveClick((AlertDialog) shownModal, new SaveScheduleTask(preset, nameInput, settingsRef, enabledBox, pendingMedia, urlInput, controller, null));
                        return Unit.INSTANCE;
                    }
                default:
                    // Any kind outside 0 to 8 lands here.
                    this.controller.showScheduleEditor(this.preset);
                    return Unit.INSTANCE;
            }
        } catch (Throwable thrown) {
            // Any throwable, including a JSONException from the copy in kind 3, propagates as the
            // same object without being wrapped.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
