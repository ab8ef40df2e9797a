/*
 * Function1 callback that forwards a value to one of three static handlers on PttAudioService,
 * chosen by mode, and returns that handler's result.
 */
package app.ptt;

import kotlin.jvm.functions.Function1;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

// PttAudioService の処理へ委譲するコールバック（mode で3変種）
public final class PttAudioDelegate implements Function1 {
    public final int mode;
    public final PttAudioService service;

    public PttAudioDelegate(PttAudioService service, int mode) {
        this.mode = mode;
        this.service = service;
    }

    @Override
    public final Object invoke(Object input) {
        // Mode 0 reports an enabled change, mode 1 a request id change, and any other mode an
        // active change.
        switch (mode) {
            case 0:
                // Unboxing a null Boolean throws NullPointerException, and input of the wrong type
                // throws ClassCastException.
                boolean z = ((Boolean) input);
                return PttAudioService.onEnabledChanged(service, z);
            case 1:
                String newRequestId = (String) input;
                return PttAudioService.onRequestIdChanged(service, newRequestId);
            default:
                boolean z2 = ((Boolean) input);
                return PttAudioService.onActiveChanged(service, z2);
        }
    }
}
