/*
 * Keeps a dialog's layout arguments and, on every global layout pass of the observed view tree,
 * passes them unchanged to ChatHelpersKt.adjustDialogHeight. The height therefore gets recomputed
 * each time that tree lays out again.
 */
package app.ptt;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

import androidx.appcompat.app.AlertDialog;

public final class GlobalLayoutCallback implements ViewTreeObserver.OnGlobalLayoutListener {
    public final AlertDialog host;
    public final View anchor;
    public final Rect bounds;
    public final float scale;
    public final DialogCloseLayout sheet;
    public final float offset;
    public final Window window;

    public GlobalLayoutCallback(AlertDialog dialogHolder, View view, Rect rect, float scale, DialogCloseLayout dialogCloseLayout, float offset, Window window) {
        this.host = dialogHolder;
        this.anchor = view;
        this.bounds = rect;
        this.scale = scale;
        this.sheet = dialogCloseLayout;
        this.offset = offset;
        this.window = window;
    }

    @Override
    public final void onGlobalLayout() {
        // Runs on each layout pass, so the adjustment repeats for as long as this listener stays
        // registered.
        ChatHelpersKt.adjustDialogHeight(this.host, this.anchor, this.bounds, this.scale, this.sheet, this.offset, this.window);
    }
}
