/*
 * Handles a pick in a channel spinner. The chosen item replaces one string field of the
 * ChannelMediaSettings held in settingsRef. MainActivity.buildChannelSettings then derives the
 * settings to show, and the result is pushed to the video view, so the shared ref and the preview
 * stay in step.
 */
package app.ptt;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.ChannelVideoView;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Ref;

public final class ChannelSpinnerListener implements AdapterView.OnItemSelectedListener {
    public final ChannelVideoDraft activityRef;
    public final ChannelVideoView videoView;
    public final Ref.ObjectRef settingsRef;
    public final List items;

    public ChannelSpinnerListener(Ref.ObjectRef objectRef, List list, ChannelVideoView channelVideoView, ChannelVideoDraft videoDraft) {
        this.settingsRef = objectRef;
        this.items = list;
        this.videoView = channelVideoView;
        this.activityRef = videoDraft;
    }

    @Override
    public final void onItemSelected(AdapterView<?> adapterView, View view, int i, long j) {
        Ref.ObjectRef objectRef = settingsRef;
        // The selected item goes in the fifth argument; mask 495 has every bit of the first nine
        // set except 16, the fifth.
        objectRef.element = ChannelMediaSettings.copy$default((ChannelMediaSettings) objectRef.element, false, 0, 0, 0, (String) items.get(i), 0.0f, 0.0f, 0, 0, 495);
        // The ref is updated first because buildChannelSettings reads it, so it must already hold
        // the new value.
        ChannelMediaSettings settings = MainActivity.buildChannelSettings(activityRef, objectRef);
        videoView.setSettings(settings);
    }

    @Override
    public final void onNothingSelected(AdapterView<?> adapterView) {
    }
}
