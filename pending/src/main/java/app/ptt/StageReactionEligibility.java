package app.ptt;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

/**
 * Runs PttAudioService.sendStageReaction$eligible with the deadline, service and reaction captured
 * at construction. It is evaluated again on every call to b().
 */
public final class StageReactionEligibility extends b5.g_2 implements a5.a_2 {
    public final long deadline;
    public final PttAudioService service;
    public final String reaction;

    public StageReactionEligibility(long deadline, PttAudioService service, String reaction) {
        super(0, b5.h_2.class, "eligible", "sendStageReaction$eligible(JLnet/cyvivan/sibaruga/pttapp/PttAudioService;Ljava/lang/String;)Z", 0);
        this.deadline = deadline;
        this.service = service;
        this.reaction = reaction;
    }

    @Override
    public final Object b() {
        return PttAudioService.sendStageReaction$eligible(this.deadline, this.service, this.reaction);
    }
}
