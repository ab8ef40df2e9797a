/*
 * Keeps the resumption state for MicAgcManager.muteMicDuringDelay: the microphone track and audio
 * module held across a suspension, the latest result and the label.
 */
package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import io.livekit.android.room.track.LocalAudioTrack;

public final class RetryContinuation extends ContinuationImpl {
    public LocalAudioTrack micTrack;
    public JavaAudioDeviceModule audioModule;
    public Object result;
    public int label;
    public final MicAgcManager this$0;

    public RetryContinuation(MicAgcManager micAgcManager, ContinuationImpl continuation) {
        super(continuation);
        this.this$0 = micAgcManager;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Sets the top bit of label to flag a resume. The call passes null for both arguments and
        // this object, so muteMicDuringDelay must take its state from the fields stored here.
        this.label |= 0x80000000;
        return this.this$0.muteMicDuringDelay(null, null, this);
    }
}
