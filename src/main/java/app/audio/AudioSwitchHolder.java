package app.audio;

import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioFocusRequest;
import android.media.AudioManager;
import android.os.Build;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Stands for LiveKit's AudioSwitchHandler where the app uses it (the audioswitch library that
 * handler drives is not available). It keeps the listeners that AudioFocusForwarder and
 * AudioDeviceChangeForwarder relay to; start() takes the audio focus for voice communication,
 * with an AudioFocusForwarder as its listener, and stop() gives it back.
 */
public final class AudioSwitchHolder implements AudioLifecycle {
    public final Context context;
    public final Set onAudioFocusChangeListeners = new LinkedHashSet();
    public final Set audioDeviceChangeListeners = new LinkedHashSet();
    public AudioManager.OnAudioFocusChangeListener focusListener;
    public AudioFocusRequest focusRequest;

    public AudioSwitchHolder(Context context) {
        this.context = context;
    }

    @Override
    public synchronized void start() {
        // A second start() before stop() keeps the focus already held.
        if (this.focusListener != null) {
            return;
        }
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        this.focusListener = new AudioFocusForwarder(this);
        if (Build.VERSION.SDK_INT >= 26) {
            this.focusRequest = new AudioFocusRequest.Builder(AudioManager.AUDIOFOCUS_GAIN)
                    .setAudioAttributes(new AudioAttributes.Builder()
                            .setUsage(AudioAttributes.USAGE_VOICE_COMMUNICATION)
                            .setContentType(AudioAttributes.CONTENT_TYPE_SPEECH)
                            .build())
                    .setOnAudioFocusChangeListener(this.focusListener)
                    .build();
            audioManager.requestAudioFocus(this.focusRequest);
        } else {
            audioManager.requestAudioFocus(this.focusListener, AudioManager.STREAM_VOICE_CALL, AudioManager.AUDIOFOCUS_GAIN);
        }
    }

    @Override
    public synchronized void stop() {
        if (this.focusListener == null) {
            return;
        }
        AudioManager audioManager = (AudioManager) this.context.getSystemService(Context.AUDIO_SERVICE);
        if (Build.VERSION.SDK_INT >= 26 && this.focusRequest != null) {
            audioManager.abandonAudioFocusRequest(this.focusRequest);
        } else {
            audioManager.abandonAudioFocus(this.focusListener);
        }
        this.focusRequest = null;
        this.focusListener = null;
    }
}
