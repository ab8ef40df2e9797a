/*
 * Keeps a button's icon and label centred by recomputing equal left and right padding each time
 * the button is laid out.
 */
package app.ptt;

import android.text.method.TransformationMethod;
import android.view.View;
import android.widget.Button;

public final class ButtonPaddingListener implements View.OnLayoutChangeListener {
    public final Button button;
    public final MediaControlIcon metrics;
    public final PlayerPanel density;

    public ButtonPaddingListener(Button button, MediaControlIcon mediaControlIcon, PlayerPanel playerPanel) {
        this.button = button;
        this.metrics = mediaControlIcon;
        this.density = playerPanel;
    }

    @Override
    public final void onLayoutChange(View view, int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8) {
        Button button = this.button;
        // Before the button has a measured width no padding can be derived, so the call does
        // nothing.
        if (button.getWidth() <= 0) {
            return;
        }
        TransformationMethod transformationMethod = button.getTransformationMethod();
        // Measures the transformed text when a TransformationMethod is set, since that is what is
        // drawn, and falls back to the raw text otherwise.
        CharSequence transformation = transformationMethod != null ? transformationMethod.getTransformation(button.getText(), button) : null;
        String str;
        if (transformation == null || (str = transformation.toString()) == null) {
            str = button.getText().toString();
        }
        int measureText = button.getCompoundDrawablePadding() + this.metrics.size + ((int) ((float) Math.ceil(button.getPaint().measureText(str))));
        // Content width is drawable padding plus icon size plus text width rounded up; e.g. width
        // 300 and content 180 gives 60 on each side, never below 5 dp.
        int width = (button.getWidth() - measureText) / 2;
        int dp = this.density.dp(5);
        if (width < dp) {
            width = dp;
        }
        if (button.getPaddingLeft() != width || button.getPaddingRight() != width) {
            button.setPadding(width, button.getPaddingTop(), width, button.getPaddingBottom());
        }
    }
}
