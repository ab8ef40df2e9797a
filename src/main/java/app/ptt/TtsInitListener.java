package app.ptt;

import android.speech.tts.TextToSpeech;

import java.util.Locale;

import net.cyvivan.sibaruga.pttapp.SibarugaSpeechService;

/**
 * Init callback of the speech service's engine. On success the engine speaks Indonesian (falling
 * back to the device language when that is missing), is marked ready, and the text kept while it
 * started is spoken. A failed start releases the engine, so the next text tries again. Nothing
 * happens once the service is destroyed.
 */
public final class TtsInitListener implements TextToSpeech.OnInitListener {
    public final SibarugaSpeechService service;

    public TtsInitListener(SibarugaSpeechService service) {
        this.service = service;
    }

    @Override
    public final void onInit(int status) {
        SibarugaSpeechService service = this.service;
        if (service.destroyed) {
            return;
        }
        TextToSpeech tts = service.tts;
        if (status != TextToSpeech.SUCCESS || tts == null) {
            service.releaseTts();
            return;
        }
        int language = tts.setLanguage(new Locale("id", "ID"));
        if (language == TextToSpeech.LANG_MISSING_DATA || language == TextToSpeech.LANG_NOT_SUPPORTED) {
            tts.setLanguage(Locale.getDefault());
        }
        service.ttsReady = true;
        String pending = service.pendingText;
        service.pendingText = null;
        if (pending != null) {
            service.speak(pending);
        }
    }
}
