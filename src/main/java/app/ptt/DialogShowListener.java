package app.ptt;

import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;
import androidx.appcompat.app.AlertDialog;

/**
 * Restyles the dialog each time it is shown: window background, dark content backdrop, and cyan
 * text on direct TextView children of the list view only; nested text views keep their colour.
 */
public final class DialogShowListener implements DialogInterface.OnShowListener {
    public final AlertDialog dialog;

    public DialogShowListener(AlertDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onShow(DialogInterface dialogInterface) {
        AlertDialog dialogHolder = this.dialog;
        Window window = dialogHolder.getWindow();
        // The window can be null, in which case only the content colours are applied.
        if (window != null) {
            window.setBackgroundDrawableResource(2131231010);
        }
        ListView content = dialogHolder.getListView();
        content.setBackgroundColor(Color.rgb(26, 29, 33));
        int childCount = content.getChildCount();
        for (int i2 = 0; i2 < childCount; i2++) {
            View childAt = content.getChildAt(i2);
            TextView textView;
            if (childAt instanceof TextView) {
                textView = (TextView) childAt;
            } else {
                textView = null;
            }
            if (textView != null) {
                textView.setTextColor(Color.rgb(120, 246, 255));
            }
        }
    }
}
