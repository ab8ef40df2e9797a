/*
 * Listens to a volume slider. On each change made by the user, it shows the label with offset plus
 * progress as a percentage and passes that value to onChange. It then pushes a copy of the
 * repository's settings to the media view. Changes made from code are ignored.
 */
package app.ptt;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function1;
import net.cyvivan.sibaruga.pttapp.ChannelMediaView;

public final class CueVolumeSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int mode;
    public final int offset;
    public final MarqueeTextView labelView;
    public final String label;
    public final Function1 onChange;
    public final ChannelMediaView mediaView;
    public final AccountRepository repository;

    /**
     * The offset comes first and the mode last in the argument list.
     */
    public CueVolumeSeekListener(int i, MarqueeTextView marqueeTextView, String str, Function1 callback, ChannelMediaView channelMediaView, AccountRepository accountRepository, int i2) {
        this.mode = i2;
        this.offset = i;
        this.labelView = marqueeTextView;
        this.label = str;
        this.onChange = callback;
        this.mediaView = channelMediaView;
        this.repository = accountRepository;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int i, boolean z) {
        switch (this.mode) {
            case 0:
                // z is true only for changes made by the user, so a setProgress call from code
                // leaves the label, the callback and the view untouched.
                if (z) {
                    // Progress is shifted by offset: with offset 10, progress 40 is shown and
                    // reported as 50%.
                    int i2 = this.offset + i;
                    MarqueeTextView marqueeTextView = this.labelView;
                    String str = this.label;
                    marqueeTextView.setText(str + " · " + i2 + "%");
                    this.onChange.invoke(Integer.valueOf(i2));
                    // Mask 510 replaces only the first field of the base settings
                    ChannelMediaSettings channelMediaSettings = ChannelMediaSettings.copy$default(this.repository.settings, true, 0, 0, 0, null, 0.0F, 0.0F, 0, 0, 510);
                    this.mediaView.setSettings(channelMediaSettings);
                    return;
                }
                return;
            // Any mode other than 0 takes the same steps as mode 0.
            default:
                if (z) {
                    int i3 = this.offset + i;
                    MarqueeTextView marqueeTextView2 = this.labelView;
                    String str2 = this.label;
                    marqueeTextView2.setText(str2 + " · " + i3 + "%");
                    this.onChange.invoke(Integer.valueOf(i3));
                    ChannelMediaSettings channelMediaSettings2 = ChannelMediaSettings.copy$default(this.repository.settings, true, 0, 0, 0, null, 0.0F, 0.0F, 0, 0, 510);
                    this.mediaView.setSettings(channelMediaSettings2);
                    return;
                }
                return;
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
