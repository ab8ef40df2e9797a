package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import org.json.JSONException;
import org.json.JSONObject;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

/**
 * Request of removeAnswer (AnswerRemovalJob.kt), run on the IO dispatcher: withdraws the user's
 * answer (choice) to the poll pollId, the counterpart of SubmitPollAnswerCoroutine's POST.
 * Failures propagate to the caller, which shows them in the banner.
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
        ApiClient apiClient = this.activity.getAudioRoute();
        String authToken = this.authToken;
        Intrinsics.checkNotNullParameter(authToken, "authToken");
        String body;
        try {
            body = new JSONObject().put("choice", this.choice).toString();
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        apiClient.sendAuthorized("/v1/feedback/polls/" + this.pollId + "/answer", "DELETE", body, authToken);
        return Unit.INSTANCE;
    }
}
