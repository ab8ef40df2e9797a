package app.ptt

import android.view.View
import android.widget.AdapterView
import android.widget.LinearLayout
import android.widget.Spinner
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The channel function spinner of the create-channel dialog: choosing a function presets the room
 * type through [presets] (looked up by the function's value string), then the shared-group and
 * record-limit sections are shown or hidden to match both spinners.
 */
class ChannelModeSpinnerListener(
    private val presets: Map<String, String>,
    private val modeValues: List<*>,
    private val roomTypeSpinner: Spinner,
    private val roomTypeValues: List<*>,
    private val sharedGroup: LinearLayout,
    private val recordLimitFrame: LinearLayout,
    private val modeSpinner: Spinner,
) : AdapterView.OnItemSelectedListener {

    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        val roomType = presets[modeValues.getOrNull(position)]
        val index = roomTypeValues.indexOf(roomType)
        if (index >= 0 && roomTypeSpinner.selectedItemPosition != index) {
            roomTypeSpinner.setSelection(index)
        }
        MainActivity.updateVisibility(sharedGroup, roomTypeValues, roomTypeSpinner, recordLimitFrame, modeValues, modeSpinner)
    }

    override fun onNothingSelected(parent: AdapterView<*>?) = Unit
}
