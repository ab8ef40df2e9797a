/*
 * Click handler that rebuilds a reaction list by calling MainActivity.populateReactions with the
 * stored layout, activity, channel, label, two buttons and dialog. The only difference between
 * modes is the final flag, so two listeners can share every view reference and differ by mode
 * alone.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.app.AlertDialog;

public final class OptionClickListener implements View.OnClickListener {
    public final int mode;
    public final LinearLayout layout;
    public final MainActivity activity;
    public final Channel viewModel;
    public final MarqueeTextView settings;
    public final AppCompatButton firstButton;
    public final AppCompatButton secondButton;
    public final AlertDialog dialog;

    public OptionClickListener(LinearLayout linearLayout, MainActivity mainActivity, Channel channel, MarqueeTextView marqueeTextView, AppCompatButton firstButton, AppCompatButton secondButton, AlertDialog dialog, int mode) {
        this.mode = mode;
        this.layout = linearLayout;
        this.activity = mainActivity;
        this.viewModel = channel;
        this.settings = marqueeTextView;
        this.firstButton = firstButton;
        this.secondButton = secondButton;
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View view) {
        // Mode 0 passes false as the last argument. Every other mode, including negative ones,
        // passes true.
        switch (this.mode) {
            case 0:
                MainActivity.populateReactions(this.layout, this.activity, this.viewModel, this.settings, this.firstButton, this.secondButton, this.dialog, false);
                break;
            default:
                MainActivity.populateReactions(this.layout, this.activity, this.viewModel, this.settings, this.firstButton, this.secondButton, this.dialog, true);
                break;
        }
    }
}
