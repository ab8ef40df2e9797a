/*
 * Failure callback for starting PTT audio. It captures the start parameters at construction, and
 * when invoked with a throwable it passes those fixed values plus the throwable to
 * PttAudioService.handleStartFailure, returning that method's result.
 */
package app.ptt;

import java.io.File;

import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

// 受け取った例外を保持中の値と共に PttAudioService の失敗処理へ渡すコールバック
public final class PttStartFailureHandler implements Function1 {
    /**
     * The fields are final, so every invocation reports the values from the start attempt that
     * created this handler.
     */
    public final boolean forceSpeaker;
    public final File logFile;
    public final PttAudioService audioService;
    public final long sessionId;
    public final String channelSlug;
    public final int retryCount;
    public final int maxRetries;

    public PttStartFailureHandler(boolean forceSpeaker, File logFile, PttAudioService audioService, long sessionId,
                                  String channelSlug, int retryCount, int maxRetries) {
        this.forceSpeaker = forceSpeaker;
        this.logFile = logFile;
        this.audioService = audioService;
        this.sessionId = sessionId;
        this.channelSlug = channelSlug;
        this.retryCount = retryCount;
        this.maxRetries = maxRetries;
    }

    @Override
    public final Object invoke(Object input) {
        // The input must be a Throwable; anything else throws ClassCastException here.
        Throwable it = (Throwable) input;
        PttAudioService audioService = this.audioService;
        String channelSlug = this.channelSlug;
        int retryCount = this.retryCount;
        // Arguments go in constructor order with the throwable last.
        return PttAudioService.handleStartFailure(forceSpeaker, logFile, audioService, sessionId, channelSlug, retryCount, maxRetries, it);
    }
}
