package app.ptt;

import android.content.Context;
import androidx.appcompat.widget.AppCompatImageButton;

/**
 * Close-style button with a cross drawable.
 */
public final class PaddedImageButton extends AppCompatImageButton {
    public PaddedImageButton(Context context) {
        super(context, null);
        float density = getResources().getDisplayMetrics().density;
        // The minimum sizes are zeroed so that the padding and drawable alone set the size.
        setMinimumWidth(0);
        setMinimumHeight(0);
        // The padding is 11 dp. At density 2.75 this gives 30 px, since 30.25 is truncated.
        int pad = (int) (11 * density);
        setPadding(pad, pad, pad, pad);
        setBackgroundResource(2131231036);
        setImageDrawable(new CrossDrawable(density));
    }
}
