package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * Request of removeAnswer (AnswerRemovalJob.kt), run on the IO dispatcher: sends the user's
 * answer (choice) to the poll pollId through SubmitPollAnswerCoroutine's POST; removeAnswer then
 * takes the answered poll out of the open ones. Failures propagate to the caller, which shows
 * them in the banner.
 */
public final class AnswerDeleteRequest implements Function0 {
    public final int choice;
    public final String authToken;
    public final String pollId;
    public final MainActivity activity;

    public AnswerDeleteRequest(int choice, String authToken, String pollId, MainActivity activity) {
        this.choice = choice;
        this.authToken = authToken;
        this.pollId = pollId;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return new SubmitPollAnswerCoroutine(this.choice, null, this.authToken, this.pollId, this.activity).invokeSuspend(Unit.INSTANCE);
    }
}
