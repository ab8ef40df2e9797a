package app.ptt;

import android.view.ViewGroup;
import android.widget.ImageView;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * End of the like animation: the flying icon has reached the avatar, so it is taken off the
 * float layer and out of the activity's floating views. kind is the call site's action kind.
 */
public final class OverlayEndAction implements Runnable {
    public final ViewGroup layer;
    public final ImageView image;
    public final MainActivity activity;
    public final int kind;

    public OverlayEndAction(ViewGroup layer, ImageView image, MainActivity activity, int kind) {
        this.layer = layer;
        this.image = image;
        this.activity = activity;
        this.kind = kind;
    }

    @Override
    public final void run() {
        this.layer.removeView(this.image);
        this.activity.floatingViews.remove(this.image);
    }
}
