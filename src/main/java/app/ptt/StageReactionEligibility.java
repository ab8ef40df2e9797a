/*
 * Kotlin function-reference object that returns the boolean from
 * PttAudioService.sendStageReaction$eligible for the deadline, service and reaction captured at
 * construction. The superclass constructor records the target's name and JVM signature, which
 * function-reference equality and reflection use.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.FunctionReferenceImpl;
import kotlin.jvm.internal.Intrinsics;

public final class StageReactionEligibility extends FunctionReferenceImpl implements Function0 {
    public final long deadline;
    public final PttAudioService service;
    public final String reaction;

    public StageReactionEligibility(long deadline, PttAudioService service, String reaction) {
        super(0, Intrinsics.Kotlin.class, "eligible", "sendStageReaction$eligible(JLnet/cyvivan/sibaruga/pttapp/PttAudioService;Ljava/lang/String;)Z", 0);
        this.deadline = deadline;
        this.service = service;
        this.reaction = reaction;
    }

    @Override
    public final Object invoke() {
        return PttAudioService.sendStageReaction$eligible(this.deadline, this.service, this.reaction);
    }
}
