/*
 * Keeps a second spinner in step with the one this listener watches. On each pick, the chosen item
 * is mapped through labelByItem to a value string, that value's position in values is selected on
 * spinner, and MainActivity.updateVisibility then refreshes both layouts and the target spinner
 * from the new selection.
 */
package app.ptt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import java.util.List;
import java.util.Map;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class AudioRouteSelectListener implements AdapterView.OnItemSelectedListener {
    public final Object labelByItem;
    public final Spinner spinner;
    public final List values;
    public final LinearLayout secondaryLayout;
    public final LinearLayout primaryLayout;
    public final Spinner targetSpinner;
    public final List items;

    public AudioRouteSelectListener(Map map, List list, Spinner spinner, List list2, LinearLayout linearLayout, LinearLayout linearLayout2, Spinner spinner2) {
        labelByItem = map;
        items = list;
        this.spinner = spinner;
        values = list2;
        primaryLayout = linearLayout;
        secondaryLayout = linearLayout2;
        targetSpinner = spinner2;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        // The adapter position i indexes items; an item missing from the map falls back to the
        // value dedicated_audio.
        String str = (String) ((Map) labelByItem).get(items.get(i));
        if (str == null) {
            str = "dedicated_audio";
        }
        // A value absent from values selects position 0, so the spinner always ends on a valid
        // entry; for example, a value at index 2 selects 2, an unknown value selects 0.
        int indexOf = values.indexOf(str);
        if (indexOf < 0) {
            indexOf = 0;
        }
        spinner.setSelection(indexOf);
        MainActivity.updateVisibility(primaryLayout, values, spinner, secondaryLayout, items, targetSpinner);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
