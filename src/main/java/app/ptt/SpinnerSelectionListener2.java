/*
 * Selection listener in two modes, fixed by which constructor built it. Mode 0 keeps two layouts,
 * two lists and two spinners, and calls updateVisibility on any selection. Mode 1 keeps a meter
 * view, a shimmer text view and four spinners, and calls applyEffectSettings. The fields are typed
 * loosely so both modes can share them, and are cast back when a selection arrives.
 */
package app.ptt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SpinnerSelectionListener2 implements AdapterView.OnItemSelectedListener {
    public final View firstContainer;
    public final Object firstSource;
    public final Spinner firstSpinner;
    /**
     * 0 for the list-based constructor and 1 for the meter one; it decides how the fields are cast
     * back.
     */
    public final int mode;
    public final View secondContainer;
    public final Object secondSource;
    public final Spinner secondSpinner;

    public SpinnerSelectionListener2(LinearLayout linearLayout, List list, Spinner spinner, LinearLayout linearLayout2, List list2, Spinner spinner2) {
        this.mode = 0;
        this.firstContainer = linearLayout;
        this.firstSource = list;
        this.firstSpinner = spinner;
        this.secondContainer = linearLayout2;
        this.secondSource = list2;
        this.secondSpinner = spinner2;
    }

    private final void onFirstSpinnerIdle(AdapterView adapterView) {
    }

    private final void onSecondSpinnerIdle(AdapterView adapterView) {
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        switch (this.mode) {
            case 0:
                // Position and view are ignored; any selection reruns the update with all six
                // saved objects, in constructor order.
                MainActivity.updateVisibility((LinearLayout) this.firstContainer, (List) this.firstSource, this.firstSpinner, (LinearLayout) this.secondContainer, (List) this.secondSource, this.secondSpinner);
                return;
            default:
                // The casts match the mode-1 constructor, which stored the meter view and shimmer
                // view in the container fields and the last two spinners in the source fields.
                MainActivity.applyEffectSettings((MeterView) this.firstContainer, this.firstSpinner, this.secondSpinner, (ShimmerTextView) this.secondContainer, (Spinner) this.firstSource, (Spinner) this.secondSource);
                return;
        }
    }

    @Override // android.widget.AdapterView.OnItemSelectedListener
    public final void onNothingSelected(AdapterView adapterView) {
        switch (this.mode) {
            case 0:
                return;
            default:
                return;
        }
    }

    public SpinnerSelectionListener2(MeterView meterView, Spinner spinner, Spinner spinner2, ShimmerTextView shimmerTextView, Spinner spinner3, Spinner spinner4) {
        this.mode = 1;
        this.firstContainer = meterView;
        this.firstSpinner = spinner;
        this.secondSpinner = spinner2;
        this.secondContainer = shimmerTextView;
        this.firstSource = spinner3;
        this.secondSource = spinner4;
    }
}
