/*
 * A Function0 that calls one of nineteen static initializers on PttAudioService for the captured
 * service, chosen by variant, and returns that initializer's result. variant is final, so an
 * instance always calls the same initializer.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class PttServiceGetter implements Function0 {
    public final int variant;
    /**
     * Passed to each initializer as its only argument.
     */
    public final PttAudioService service;

    public PttServiceGetter(PttAudioService pttAudioService, int variant) {
        this.variant = variant;
        this.service = pttAudioService;
    }

    @Override // Function0
    public final Object invoke() {
        // Variants 0 to 17 map one-to-one, in order, onto the first eighteen initializers. Any
        // other value, including negatives, reaches initNineteenthLazy; for example, 18 and 25
        // both call it.
        switch (this.variant) {
            case 0:
                return PttAudioService.initFirstLazy(this.service);
            case 1:
                return PttAudioService.initSecondLazy(this.service);
            case 2:
                return PttAudioService.initThirdLazy(this.service);
            case 3:
                return PttAudioService.initFourthLazy(this.service);
            case 4:
                return PttAudioService.initFifthLazy(this.service);
            case 5:
                return PttAudioService.initSixthLazy(this.service);
            case 6:
                return PttAudioService.initSeventhLazy(this.service);
            case 7:
                return PttAudioService.initEighthLazy(this.service);
            case 8:
                return PttAudioService.initNinthLazy(this.service);
            case 9:
                return PttAudioService.initTenthLazy(this.service);
            case 10:
                return PttAudioService.initEleventhLazy(this.service);
            case 11:
                return PttAudioService.initTwelfthLazy(this.service);
            case 12:
                return PttAudioService.initThirteenthLazy(this.service);
            case 13:
                return PttAudioService.initFourteenthLazy(this.service);
            case 14:
                return PttAudioService.initFifteenthLazy(this.service);
            case 15:
                return PttAudioService.initSixteenthLazy(this.service);
            case 16:
                return PttAudioService.initSeventeenthLazy(this.service);
            case 17:
                return PttAudioService.initEighteenthLazy(this.service);
            default:
                return PttAudioService.initNineteenthLazy(this.service);
        }
    }
}
