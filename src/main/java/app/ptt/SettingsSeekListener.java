/*
 * Seek-bar listener that, on each move made by the user, shows the value as "prefix · value" in a
 * label and passes it to a callback. It then rebuilds the channel media settings from the draft
 * and popup reference and applies them to the video view. Progress set from code, not by the user,
 * is ignored.
 */
package app.ptt;

import android.widget.SeekBar;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SettingsSeekListener implements SeekBar.OnSeekBarChangeListener {
    public final int offset;
    public final MarqueeTextView label;
    public final String prefix;
    public final Function1 onValueChanged;
    public final ChannelVideoView video;
    public final ChannelVideoDraft settingsHolder;
    public final Ref.ObjectRef popupRef;

    public SettingsSeekListener(int offset, MarqueeTextView marqueeTextView, String prefix, Function1 onValueChanged, ChannelVideoView channelVideoView, ChannelVideoDraft channelVideoDraft, Ref.ObjectRef popupRef) {
        this.offset = offset;
        this.label = marqueeTextView;
        this.prefix = prefix;
        this.onValueChanged = onValueChanged;
        this.video = channelVideoView;
        this.settingsHolder = channelVideoDraft;
        this.popupRef = popupRef;
    }

    @Override
    public final void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        if (fromUser) {
            // offset shifts the bar's zero-based progress into the setting's range. With offset
            // -10 and progress 15, the value is 5 and the label reads "prefix · 5".
            int value = this.offset + progress;
            final MarqueeTextView marqueeTextView = this.label;
            final String str = this.prefix;
            marqueeTextView.setText(str + " · " + value);
            final Function1 callback = this.onValueChanged;
            // The callback runs before the settings are rebuilt from the draft and applied to the
            // video.
            callback.invoke(Integer.valueOf(value));
            ChannelMediaSettings mediaSettings = MainActivity.buildChannelSettings(this.settingsHolder, this.popupRef);
            this.video.setSettings(mediaSettings);
        }
    }

    @Override
    public final void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public final void onStopTrackingTouch(SeekBar seekBar) {
    }
}
