package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine body that PUTs a member's event status for the current run; g() ignores what n()
 * returns.
 */
public final class MemberStatusUpdate extends S4.i_2 implements a5.p_2 {
    public final String authToken;
    public final MainActivity activity;
    public final Channel channel;
    public final ChannelOccupant occupant;
    public final JSONObject runInfo;
    public final String statusId;
    public final String expectedStatusId;

    public MemberStatusUpdate(String authToken, MainActivity mainActivity, Channel channel, ChannelOccupant channelOccupant, JSONObject runInfo, String statusId, String expectedStatusId, Q4.d_2 continuation) {
        super(2, continuation);
        this.authToken = authToken;
        this.activity = mainActivity;
        this.channel = channel;
        this.occupant = channelOccupant;
        this.runInfo = runInfo;
        this.statusId = statusId;
        this.expectedStatusId = expectedStatusId;
    }

    @Override // a5.p_2
    public final Object g(Object obj, Object obj2) {
        MemberStatusUpdate memberStatusUpdate = (MemberStatusUpdate) l((Q4.d_2) obj2, (m5.B_2) obj);
        M4.x_2 unit = M4.x_2.a;
        memberStatusUpdate.n(unit);
        return unit;
    }

    @Override // S4.i_2
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        return new MemberStatusUpdate(this.authToken, this.activity, this.channel, this.occupant, this.runInfo, this.statusId, this.expectedStatusId, continuation);
    }

    @Override // S4.i_2
    public final Object n(Object result) {
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(result);
            MainActivity mainActivity = this.activity;
            // Stops with IllegalStateException when the activity's current token no longer matches
            // the captured one, so a request begun under an earlier session is never sent.
            if (!b5.i_2.a(this.authToken, mainActivity.currentAuthToken)) {
                throw new IllegalStateException("Check failed.");
            }
            ApiClient api = mainActivity.getAudioRoute();
            String slug = this.channel.slug;
            String userId = this.occupant.userId;
            // runInfo must carry "runId"; JSONObject.getString throws JSONException otherwise.
            String runId = this.runInfo.getString("runId");
            b5.i_2.d(runId, "getString(...)");
            String status = this.statusId;
            String expectedStatus = this.expectedStatusId;
            String token = this.authToken;
            b5.i_2.e(token, "authToken");
            b5.i_2.e(slug, "slug");
            b5.i_2.e(userId, "userId");
            String path = c.HashUtils.k("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/event/members/", userId);
            JSONObject put = new JSONObject().put("runId", runId);
            // JSONObject.put with a null value removes the key, so null is mapped to
            // JSONObject.NULL to send an explicit JSON null instead of omitting statusId.
            Object statusValue = status;
            if (status == null) {
                statusValue = JSONObject.NULL;
            }
            JSONObject put2 = put.put("statusId", statusValue);
            // Same mapping, so expectedStatusId is always present in the body.
            Object expectedValue = expectedStatus;
            if (expectedStatus == null) {
                expectedValue = JSONObject.NULL;
            }
            api.sendAuthorized(path, "PUT", put2.put("expectedStatusId", expectedValue).toString(), token);
            return M4.x_2.a;
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
