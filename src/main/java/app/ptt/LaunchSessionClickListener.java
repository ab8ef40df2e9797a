/*
 * Click handler for a channel launch button. It disables the button, then starts a
 * ChannelSwitchJob in the activity's lifecycle scope, passing the channel id and name, dialog,
 * URL, payload, autoplay flag and the button itself, so the job can act on them when it runs.
 */
package app.ptt;

import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import androidx.appcompat.app.AlertDialog;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

public final class LaunchSessionClickListener implements View.OnClickListener {
    public final AppCompatButton button;
    public final AlertDialog callback;
    public final MainActivity activity;
    public final boolean autoPlay;
    public final String channelName;
    public final int channelId;
    public final JSONObject payload;
    public final String url;

    public LaunchSessionClickListener(AppCompatButton button, MainActivity mainActivity, int channelId, String channelName, AlertDialog listener, String url, JSONObject payload, boolean autoPlay) {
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
        // Disabling happens before the launch, so repeated taps cannot start a second switch; the
        // button is passed to the job, and it is not re-enabled here.
        button.setEnabled(false);
        MainActivity mainActivity = activity;
        // The lifecycle scope cancels its coroutines when the activity is destroyed, so a switch
        // in progress stops with it.
        LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(mainActivity);
        // The lambda ignores its scope argument and builds a new job on each click, so every
        // launch starts from the captured values.
        BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (s, cont) -> new ChannelSwitchJob(channelId, mainActivity, channelName, callback, url, button, payload, autoPlay).invoke(cont));
    }
}
