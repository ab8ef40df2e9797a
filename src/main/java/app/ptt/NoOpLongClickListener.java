/*
 * Long-click listener that never consumes the event, so the view's default long-press handling
 * still runs.
 */
package app.ptt;

import android.view.View;

public final class NoOpLongClickListener implements View.OnLongClickListener {
    public NoOpLongClickListener() {
    }

    @Override // android.view.View.OnLongClickListener
    public final boolean onLongClick(View v) {
        return false;
    }
}
