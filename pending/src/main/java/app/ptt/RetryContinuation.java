package app.ptt;

import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import app.connection.MicTrack;

public final class RetryContinuation extends S4.c_2 {
    public MicTrack micTrack;
    public JavaAudioDeviceModule audioModule;
    public Object result;
    public int label;
    public final MicAgcManager this$0;

    public RetryContinuation(MicAgcManager micAgcManager, S4.c_2 continuation) {
        this.this$0 = micAgcManager;
        super(continuation);
    }

    @Override
    public final Object n(Object obj) {
        this.result = obj;
        // Setting the sign bit of label lets muteMicDuringDelay tell a resumption through this
        // continuation from a fresh call.
        this.label |= 0x80000000;
        return this.this$0.muteMicDuringDelay(null, null, this);
    }
}
