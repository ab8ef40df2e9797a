/*
 * Spinner adapter that draws both the closed spinner and its dropdown rows as the same styled
 * TextView. The colours and the dp-to-px conversion come from the CallController, and the item
 * text comes from the list.
 */
package app.ptt;

import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SpinnerAdapter extends ArrayAdapter {
    public final CallController style;

    public SpinnerAdapter(List list, CallController callController, MainActivity mainActivity) {
        // The dropdown layout resource goes to ArrayAdapter, but both view methods below build
        // their views through buildItemView instead.
        super(mainActivity, android.R.layout.simple_spinner_dropdown_item, list);
        this.style = callController;
    }

    public final TextView buildItemView(View view, int i) {
        // Reuses convertView only when it is a TextView; null or any other view gets a new
        // TextView.
        TextView textView = view instanceof TextView ? (TextView) view : null;
        CallController callController = this.style;
        if (textView == null) {
            textView = new TextView(callController.activity);
        }
        // Items must be CharSequence, or this cast throws ClassCastException. All styling is
        // reapplied on every bind, so a reused view is fully reset.
        textView.setText((CharSequence) getItem(i));
        textView.setTextSize(13.0f);
        // -1 is opaque white (0xFFFFFFFF).
        textView.setTextColor(-1);
        textView.setBackgroundColor(callController.backgroundColor);
        textView.setTypeface(Typeface.create("sans-serif-condensed", 0));
        // 12 dp of padding on every side, converted by the controller.
        textView.setPadding(callController.dpToPx(12), callController.dpToPx(12), callController.dpToPx(12), callController.dpToPx(12));
        return textView;
    }

    @Override // android.widget.ArrayAdapter, android.widget.BaseAdapter
    public final View getDropDownView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return buildItemView(view, i);
    }

    @Override // android.widget.ArrayAdapter, android.widget.Adapter
    public final View getView(int i, View view, ViewGroup viewGroup) {
        Intrinsics.checkNotNullParameter(viewGroup, "parent");
        return buildItemView(view, i);
    }
}
