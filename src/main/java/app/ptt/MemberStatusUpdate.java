/*
 * Coroutine body that sets a member's status in the current event run of a channel. It first
 * checks that the captured token still equals the activity's accessToken. It then sends a PUT
 * carrying runId, statusId and expectedStatusId to the member's event path and finishes with Unit.
 * Nothing is sent when the check fails.
 */
package app.ptt;

import ptt.Channel;
import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import util.HashUtils;

public final class MemberStatusUpdate extends SuspendLambda implements Function2<Object, Object, Object> {
    public final String authToken;
    public final MainActivity activity;
    public final Channel channel;
    public final ChannelOccupant occupant;
    public final JSONObject runInfo;
    public final String statusId;
    /**
     * Both statuses may be null; a null status is sent as JSON null rather than dropped.
     */
    public final String expectedStatusId;

    public MemberStatusUpdate(String authToken, MainActivity mainActivity, Channel channel, ChannelOccupant channelOccupant, JSONObject runInfo, String statusId, String expectedStatusId, Continuation continuation) {
        super(2, continuation);
        this.authToken = authToken;
        this.activity = mainActivity;
        this.channel = channel;
        this.occupant = channelOccupant;
        this.runInfo = runInfo;
        this.statusId = statusId;
        this.expectedStatusId = expectedStatusId;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        MemberStatusUpdate memberStatusUpdate = (MemberStatusUpdate) create((CoroutineScope) obj, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The value of invokeSuspend is discarded and Unit is returned, so callers get no response
        // data.
        memberStatusUpdate.invokeSuspend(unit);
        return unit;
    }

    @Override // SuspendLambda
    public final Continuation create(Object obj, Continuation continuation) {
        return new MemberStatusUpdate(this.authToken, this.activity, this.channel, this.occupant, this.runInfo, this.statusId, this.expectedStatusId, continuation);
    }

    @Override // SuspendLambda
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            MainActivity mainActivity = this.activity;
            // Behaves like Kotlin's check(): if the activity's token differs from the captured
            // one, it throws IllegalStateException before any request is made.
            if (!Intrinsics.areEqual(this.authToken, mainActivity.accessToken)) {
                throw new IllegalStateException("Check failed.");
            }
            ApiClient api = mainActivity.getAudioRoute();
            String slug = this.channel.slug;
            String userId = this.occupant.id;
            // runInfo must contain a "runId" string; otherwise getString throws JSONException.
            String runId = this.runInfo.getString("runId");
            Intrinsics.checkNotNullExpressionValue(runId, "getString(...)");
            String status = this.statusId;
            String expectedStatus = this.expectedStatusId;
            String token = this.authToken;
            Intrinsics.checkNotNullParameter(token, "authToken");
            Intrinsics.checkNotNullParameter(slug, "slug");
            Intrinsics.checkNotNullParameter(userId, "userId");
            // Only the slug is URL-encoded here; userId is passed to joinPath as given.
            String path = HashUtils.joinPath("/v1/channels/", URLEncoder.encode(slug, "UTF-8"), "/event/members/", userId);
            JSONObject put = new JSONObject().put("runId", runId);
            Object statusValue = status;
            // org.json's put removes the key for a Java null, so JSONObject.NULL keeps "statusId"
            // present with a null value.
            if (status == null) {
                statusValue = JSONObject.NULL;
            }
            JSONObject put2 = put.put("statusId", statusValue);
            Object expectedValue = expectedStatus;
            // Same treatment, so the body always has all three keys, for example
            // {"runId":"r1","statusId":null,"expectedStatusId":"s2"}.
            if (expectedStatus == null) {
                expectedValue = JSONObject.NULL;
            }
            api.sendAuthorized(path, "PUT", put2.put("expectedStatusId", expectedValue).toString(), token);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // Checked exceptions from encoding, JSON or the request leave unwrapped.
            throw rethrowUnchecked(thrown);
        }
    }

    // Rethrows checked exceptions without wrapping them.
    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
