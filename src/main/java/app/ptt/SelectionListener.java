/*
 * Routes each spinner selection to the object in target, cast according to kind, and treats
 * onNothingSelected as a no-op for every kind.
 */
package app.ptt;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import org.json.JSONObject;

/**
 * One listener type for several spinners: kind 0 is a CallController preset, 1 is the
 * RecordingPanel format, and any other value goes to AuthSession.
 */
public final class SelectionListener implements AdapterView.OnItemSelectedListener {
    public final int kind;
    public final Object target;

    public SelectionListener(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int position, long id) {
        try {
            switch (this.kind) {
                case 0:
                    CallController callController = (CallController) this.target;
                    // position indexes presets directly, so the spinner items must be in the same
                    // order. A preset without an id makes getString throw JSONException, which is
                    // rethrown.
                    String string = ((JSONObject) ((List) callController.presets).get(position)).getString("id");
                    // Only a changed id triggers refreshUi, so selecting the current preset again
                    // does nothing.
                    if (!Intrinsics.areEqual(string, callController.selectedPresetId)) {
                        callController.selectedPresetId = string;
                        callController.refreshUi();
                        break;
                    }
                    break;
                case 1:
                    RecordingPanel recordingPanel = (RecordingPanel) this.target;
                    // Ignored while armed, while the spinner is disabled, or when the chosen
                    // ordinal already equals formatIndex. Otherwise the ordinal is kept and
                    // persisted under "format".
                    if (!recordingPanel.armed && recordingPanel.formatSpinner.isEnabled() && ((AudioFormat2) recordingPanel.formatChoices.get(position)).ordinal() != recordingPanel.formatIndex) {
                        recordingPanel.formatIndex = ((AudioFormat2) recordingPanel.formatChoices.get(position)).ordinal();
                        recordingPanel.recordingsStore.setInt("format", recordingPanel.formatIndex);
                        break;
                    }
                    break;
                default:
                    ((AuthSession) this.target).updateVisibility();
                    break;
            }
        } catch (Throwable thrown) {
            // Casting or JSON errors surface unchanged from the listener.
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.kind) {
            case 0:
                break;
            case 1:
                break;
            default:
                break;
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
