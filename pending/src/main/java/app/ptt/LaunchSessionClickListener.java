package app.ptt;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class LaunchSessionClickListener implements View.OnClickListener {
    public final AppCompatButton button;
    public final k.g_2 callback;
    public final MainActivity activity;
    public final boolean autoPlay;
    public final String channelName;
    public final int channelId;
    public final JSONObject payload;
    public final String url;

    public LaunchSessionClickListener(AppCompatButton button, MainActivity mainActivity, int channelId, String channelName, k.g_2 listener, String url, JSONObject payload, boolean autoPlay) {
        this.button = button;
        this.activity = mainActivity;
        this.channelId = channelId;
        this.channelName = channelName;
        this.callback = listener;
        this.url = url;
        this.payload = payload;
        this.autoPlay = autoPlay;
    }

    @Override
    public final void onClick(View view) {
        // Disabled before launching, so further taps cannot start a second switch job. The button
        // is handed to the job.
        button.setEnabled(false);
        MainActivity mainActivity = activity;
        androidx.lifecycle.r_2 scope = androidx.lifecycle.P_2.e(mainActivity);
        m5.D_2.t(scope, null, null, new ChannelSwitchJob(channelId, mainActivity, channelName, callback, url, button, payload, autoPlay, null), 3);
    }
}
