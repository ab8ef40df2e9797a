/*
 * A Function1 that receives the clicked View and forwards the dialog's captured state, the four
 * spinners, the activity, label, index and dialog, to MainActivity.onApplyClick. The two modes
 * differ only in the final boolean: mode 0 passes true, and every other mode passes false.
 */
package app.ptt;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SaveButtonClick implements Function1 {

    /**
     * 0 selects the true flag; any other value falls to the default branch.
     */
    public final int mode;
    /**
     * Shared with the code that created this callback through Ref.BooleanRef, so onApplyClick can
     * change a flag the creator also sees.
     */
    public final Ref.BooleanRef callbackTarget;
    public final Spinner firstSpinner;
    public final Spinner secondSpinner;
    public final Spinner thirdSpinner;
    public final Spinner fourthSpinner;
    public final MainActivity activity;
    public final String label;
    public final int index;
    public final AlertDialog listener;

    public SaveButtonClick(Ref.BooleanRef booleanRef, Spinner spinner, Spinner spinner2, Spinner spinner3, Spinner spinner4, MainActivity mainActivity, String str, int i, AlertDialog listener, int i2) {
        this.mode = i2;
        this.callbackTarget = booleanRef;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.thirdSpinner = spinner3;
        this.fourthSpinner = spinner4;
        this.activity = mainActivity;
        this.label = str;
        this.index = i;
        this.listener = listener;
    }

    @Override
    public final Object invoke(Object obj) {
        Unit unit = Unit.INSTANCE;
        switch (mode) {
            case 0:
                View view = (View) obj;
                int i = MainActivity.dVersion;
                // Rejects a null View before anything is forwarded.
                Intrinsics.checkNotNullParameter(view, "it");
                MainActivity.onApplyClick(callbackTarget, firstSpinner, secondSpinner, thirdSpinner, fourthSpinner, activity, label, index, listener, view, true);
                return unit;
            default:
                View view2 = (View) obj;
                int i2 = MainActivity.dVersion;
                Intrinsics.checkNotNullParameter(view2, "it");
                MainActivity.onApplyClick(callbackTarget, firstSpinner, secondSpinner, thirdSpinner, fourthSpinner, activity, label, index, listener, view2, false);
                return unit;
        }
    }
}
