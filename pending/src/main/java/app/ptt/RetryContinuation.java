package app.ptt;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import app.connection.MicTrack;

public final class RetryContinuation extends ContinuationImpl {
    public MicTrack micTrack;
    public JavaAudioDeviceModule audioModule;
    public Object result;
    public int label;
    public final MicAgcManager this$0;

    public RetryContinuation(MicAgcManager micAgcManager, ContinuationImpl continuation) {
        this.this$0 = micAgcManager;
        super(continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets muteMicDuringDelay tell a resumption through this
        // continuation from a fresh call.
        this.label |= 0x80000000;
        return this.this$0.muteMicDuringDelay(null, null, this);
    }
}
