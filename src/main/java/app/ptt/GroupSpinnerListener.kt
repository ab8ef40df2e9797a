package app.ptt

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * One listener shared by a dialog's related spinners; any selection redraws what depends on all
 * of them. In the VIP dialog (first constructor) the avatar preview takes the chosen crown, aura
 * and name effect (MainActivity.applyEffectSettings). In the new-channel form (second constructor)
 * the shared-group and record-limit sections are shown or hidden for the chosen room type and
 * mode (MainActivity.updateVisibility).
 */
class GroupSpinnerListener private constructor(
    private val kind: Int,
    private val first: Any,
    private val second: Any,
    private val third: Any,
    private val fourth: Any,
    private val fifth: Any,
    private val sixth: Any,
) : AdapterView.OnItemSelectedListener {

    constructor(
        meter: MeterView,
        crownSpinner: Spinner,
        auraSpinner: Spinner,
        preview: ShimmerTextView,
        colorSpinner: Spinner,
        effectSpinner: Spinner,
    ) : this(0, meter, crownSpinner, auraSpinner, preview, colorSpinner, effectSpinner)

    constructor(
        firstSection: LinearLayout,
        firstValues: List<*>,
        firstSpinner: Spinner,
        secondSection: LinearLayout,
        secondValues: List<*>,
        secondSpinner: Spinner,
    ) : this(1, firstSection, firstValues, firstSpinner, secondSection, secondValues, secondSpinner)

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        if (kind == 0) {
            MainActivity.applyEffectSettings(
                first as MeterView, second as Spinner, third as Spinner,
                fourth as ShimmerTextView, fifth as Spinner, sixth as Spinner,
            )
        } else {
            MainActivity.updateVisibility(
                first as LinearLayout, second as List<*>, third as Spinner,
                fourth as LinearLayout, fifth as List<*>, sixth as Spinner,
            )
        }
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
