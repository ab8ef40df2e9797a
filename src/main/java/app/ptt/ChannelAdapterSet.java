package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/** The channel list views of the main screen; refresh rebuilds them from the activity's channel list. */
public final class ChannelAdapterSet {
    public final MainActivity activity;

    public ChannelAdapterSet(MainActivity activity) {
        this.activity = activity;
    }

    public void refresh() {
        activity.updateChannelList();
        activity.refreshUi();
    }
}
