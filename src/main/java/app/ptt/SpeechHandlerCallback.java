/*
 * Handler callback that drives SibarugaSpeechService from messages: what 1 speaks the "text"
 * bundle entry and what 2 stops speech. Only kind 0 is handled; any other kind throws
 * UnsupportedOperationException on its first message.
 */
package app.ptt;

import android.os.Handler;
import android.os.Message;
import android.speech.tts.TextToSpeech;

import java.util.concurrent.CopyOnWriteArraySet;

import net.cyvivan.sibaruga.pttapp.SibarugaSpeechService;
import kotlin.ResultKt;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;

public final class SpeechHandlerCallback implements Handler.Callback {
    public final int kind;
    public final Object payload;

    public SpeechHandlerCallback(int kind, Object payload) {
        this.kind = kind;
        this.payload = payload;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        Object payload = this.payload;
        switch (this.kind) {
            case 0: {
                Intrinsics.checkNotNullParameter(msg, "message");
                int what = msg.what;
                SibarugaSpeechService speechService = (SibarugaSpeechService) payload;
                if (what == 1) {
                    String text = msg.getData().getString("text");
                    // Null text becomes empty, and the text is trimmed and cut to at most 180
                    // characters, so a 200-character message speaks only its first 180.
                    String truncated = StringsKt.take(StringsKt.trim(text == null ? "" : text).toString(), 180);
                    // A blank result is dropped without calling speak.
                    if (!StringsKt.isBlank(truncated)) {
                        speechService.speak(truncated);
                    }
                } else if (what == 2) {
                    // pendingText is cleared even when no TextToSpeech instance exists.
                    speechService.pendingText = null;
                    try {
                        TextToSpeech textToSpeech = speechService.tts;
                        if (textToSpeech != null) {
                            textToSpeech.stop();
                        }
                    } catch (Throwable th) {
                        // An error from stop is captured and discarded so the handler still
                        // returns true.
                        ResultKt.createFailure(th);
                    }
                }
                // Every message is reported as handled, including unknown what values.
                return true;
            }
            default: {
                throw new UnsupportedOperationException("library-internal case default");
            }
        }
    }
}
