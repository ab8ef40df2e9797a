package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Ends capture only if the service is still using the writer this task was created for.
 */
public final class StopAudioRecordCapture extends S4.i_2 implements a5.p_2 {
    public final PttAudioService service;
    public final PcmWriter TargetSDKVersion;

    public StopAudioRecordCapture(PttAudioService pttAudioService, PcmWriter pcmWriter, Q4.d_2 continuation) {
        super(2, continuation);
        this.service = pttAudioService;
        this.TargetSDKVersion = pcmWriter;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        StopAudioRecordCapture task = (StopAudioRecordCapture) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        // The caller always gets unit, whatever n returns.
        task.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new StopAudioRecordCapture(this.service, this.TargetSDKVersion, continuation);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        PttAudioService pttAudioService = this.service;
        PcmWriter pcmWriter = this.TargetSDKVersion;
        // The check and the finish happen under the service's monitor. Code that locks the same
        // monitor cannot swap writers between them, so a newer capture is not torn down.
        synchronized (pttAudioService) {
            if (pttAudioService.audioRecordWriter == pcmWriter) {
                pttAudioService.finishAudioRecordCapture(false);
            }
        }
        return M4.x_2.a;
    }
}
