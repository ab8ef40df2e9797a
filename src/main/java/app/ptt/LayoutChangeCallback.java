package app.ptt;

import android.app.Dialog;
import android.graphics.Rect;
import android.view.View;
import android.view.Window;

/**
 * Recomputes a dialog's height whenever the view it was opened from changes its layout (e.g. the
 * keyboard resizes the screen), with the same values as the dialog's global layout listener
 * (adjustDialogHeight). It stays attached until ViewAttachListener removes it.
 */
public final class LayoutChangeCallback implements View.OnLayoutChangeListener {
    public final Dialog host;
    public final View anchor;
    public final Rect bounds;
    public final float scale;
    public final DialogCloseLayout sheet;
    public final float offset;
    public final Window window;

    public LayoutChangeCallback(Dialog host, View anchor, Rect bounds, float scale, DialogCloseLayout sheet, float offset, Window window) {
        this.host = host;
        this.anchor = anchor;
        this.bounds = bounds;
        this.scale = scale;
        this.sheet = sheet;
        this.offset = offset;
        this.window = window;
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        ChatHelpersKt.adjustDialogHeight(this.host, this.anchor, this.bounds, this.scale, this.sheet, this.offset, this.window);
    }
}
