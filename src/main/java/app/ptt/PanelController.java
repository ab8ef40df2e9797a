package app.ptt;

import android.widget.LinearLayout;

/**
 * The main screen's panel area (binding.panelContainer), built lazily by ActivityActionTask kind 7.
 * No caller reads anything from it yet beyond the container it wraps.
 */
public final class PanelController {
    public final LinearLayout panel;

    public PanelController(LinearLayout panel) {
        this.panel = panel;
    }
}
