/*
 * Selection listener that turns the selected item's view white; views that are not TextViews, null
 * included, are ignored, and clearing the selection does nothing.
 */
package app.ptt;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

public final class TextColorSelectionListener implements AdapterView.OnItemSelectedListener {
    @Override
    public final void onItemSelected(AdapterView adapterView, View view, int i, long j) {
        TextView textView;
        if (view instanceof TextView) {
            textView = (TextView) view;
        } else {
            textView = null;
        }
        if (textView != null) {
            // -1 is the ARGB value 0xFFFFFFFF, opaque white.
            textView.setTextColor(-1);
        }
    }

    @Override
    public final void onNothingSelected(AdapterView adapterView) {
    }
}
