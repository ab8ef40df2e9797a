package app.ptt;

import android.view.View;
import android.widget.Button;

/**
 * Keeps a source button's icon and label centred as its width changes, with equal left and right
 * padding. That body is ButtonPaddingListener, which it hands each layout change to.
 */
public final class IconCenteringListener implements View.OnLayoutChangeListener {
    public final ButtonPaddingListener delegate;

    public IconCenteringListener(Button button, MediaControlIcon icon, PlayerPanel panel) {
        this.delegate = new ButtonPaddingListener(button, icon, panel);
    }

    @Override
    public final void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
        this.delegate.onLayoutChange(view, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom);
    }
}
