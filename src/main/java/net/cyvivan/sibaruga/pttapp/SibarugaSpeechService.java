/*
 * Bound service that speaks text through Android TextToSpeech when the "tts_enabled" preference is
 * on. Clients reach it through a Messenger whose main-looper Handler delegates to
 * SpeechHandlerCallback. The engine is created lazily by the first speak call, and text arriving
 * while ttsReady is false is kept in pendingText, later text replacing earlier. releaseTts and
 * onDestroy tear the engine down, and the destroyed flag stops later speak calls from creating it
 * again.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.SpeechHandlerCallback;
import app.ptt.TtsInitListener;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Messenger;
import android.speech.tts.TextToSpeech;
import kotlin.ResultKt;


public final class SibarugaSpeechService extends Service {
    /**
     * Messages sent through the messenger are handled on the main thread.
     */
    public final Handler handler;
    public final Messenger messenger;
    public TextToSpeech tts;
    public boolean ttsReady;
    public String pendingText;
    public boolean destroyed;
    public SibarugaSpeechService() {
        Handler handler = new Handler(Looper.getMainLooper(), new SpeechHandlerCallback(0, this));
        this.handler = handler;
        this.messenger = new Messenger(handler);
    }

    /**
     * Clears readiness and the queued text and detaches the engine before stopping it. stop and
     * shutdown are wrapped separately, so a failing stop still lets shutdown run; errors are
     * swallowed.
     */
    public final void releaseTts() {
        this.ttsReady = false;
        this.pendingText = null;
        TextToSpeech textToSpeech = this.tts;
        this.tts = null;
        if (textToSpeech != null) {
            try {
                textToSpeech.stop();
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
        if (textToSpeech != null) {
            try {
                textToSpeech.shutdown();
            } catch (Throwable e) {
                ResultKt.createFailure(e);
            }
        }
    }

    public final void speak(String text) {
        // Checked on every call, so turning the preference off silences the very next request.
        if (this.destroyed || !getSharedPreferences("platform", 0).getBoolean("tts_enabled", false)) {
            return;
        }
        if (!this.ttsReady) {
            // Keeps the text until the engine finishes initializing.
            this.pendingText = text;
            // Only one engine is created; later calls during setup just overwrite pendingText. If
            // the constructor throws, the state is released so a later call can try again.
            if (this.tts == null) {
                try {
                    this.tts = new TextToSpeech(getApplicationContext(), new TtsInitListener(this));
                    return;
                } catch (RuntimeException e) {
                    releaseTts();
                    return;
                }
            }
            return;
        }
        try {
            TextToSpeech textToSpeech = this.tts;
            if (textToSpeech != null) {
                // The nano clock gives each utterance its own id.
                StringBuilder sb = new StringBuilder();
                sb.append("sibaruga-");
                sb.append(System.nanoTime());
                // Queue mode 1 is QUEUE_ADD, so utterances play in order instead of cutting each
                // other off.
                textToSpeech.speak(text, 1, null, sb.toString());
            }
        } catch (Throwable e) {
            ResultKt.createFailure(e);
        }
    }

    @Override
    public final IBinder onBind(Intent intent) {
        return this.messenger.getBinder();
    }

    @Override
    public final void onDestroy() {
        this.destroyed = true;
        // Pending messages are dropped before teardown so none of them runs on a released engine.
        this.handler.removeCallbacksAndMessages(null);
        releaseTts();
        super.onDestroy();
    }
}
