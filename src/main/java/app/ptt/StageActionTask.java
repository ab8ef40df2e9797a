/*
 * Does one of two jobs in invoke, picked by kind, and its three Object fields mean different
 * things in each. Kind 0 resets a view's rotation and vertical offset, clears the holder's
 * uploader and replays the roster animation for the action. Any other kind posts the action number
 * to the channel's stage-actions endpoint and builds a StageActionEvent from the event object that
 * comes back. Checked exceptions leave invoke unchanged, through sneakyThrow.
 */
package app.ptt;

import android.view.View;

import java.net.URLEncoder;

import org.json.JSONObject;

import chat.roster.RosterState;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class StageActionTask implements Function0 {
    /**
     * Kind 0 passes this to the animation; the other kind sends it in the request body, and the
     * returned event's own action field is what goes into the result.
     */
    public final int action;
    public final Object target;
    public final Object extra;
    public final Object payload;
    // 0: resets a view and restarts its animation, otherwise posts a stage action.
    public final int kind;

    @Override
    public final Object invoke() {
        try {
            switch (this.kind) {
                case 0:
            View view = (View) target;
            // Resetting rotation and vertical offset first makes the animation start from an
            // unrotated, unshifted view.
            view.setRotation(0.0F);
            view.setTranslationY(0.0F);
            ((SessionHolder) extra).uploader = null;
            RosterState.animate((RosterState) payload, view, (SessionHolder) extra, action);
            return Unit.INSTANCE;
    
                default:
            ApiClient api = (ApiClient) target;
            String authToken = (String) extra;
            Intrinsics.checkNotNullParameter(authToken, "authToken");
            String slug = (String) payload;
            Intrinsics.checkNotNullParameter(slug, "slug");
            // For slug "a/b" the path is /v1/channels/a%2Fb/stage-actions, so the slug stays one
            // path segment, and the body is {"action":N}. A reply with no "event" object throws
            // JSONException from getJSONObject.
            JSONObject event = api.request("/v1/channels/" + URLEncoder.encode(slug, "UTF-8")
                    + "/stage-actions", "POST", new JSONObject().put("action", action).toString(), authToken)
                    .getJSONObject("event");
            Intrinsics.checkNotNullExpressionValue(event, "getJSONObject(...)");
            // optLong and optInt give 0 and optBoolean gives false for missing fields, so a sparse
            // event still builds an object; the text fields come from ApiJson and must not be
            // null.
            long id = event.optLong("id");
            String senderId = ApiJson.access$text(event, "senderId");
            Intrinsics.checkNotNullExpressionValue(senderId, "access$text(...)");
            String senderName = ApiJson.access$text(event, "senderName");
            Intrinsics.checkNotNullExpressionValue(senderName, "access$text(...)");
            int eventAction = event.optInt("action");
            boolean vip = event.optBoolean("vip");
            String createdAt = ApiJson.access$text(event, "createdAt");
            Intrinsics.checkNotNullExpressionValue(createdAt, "access$text(...)");
            return new StageActionEvent(id, senderId, senderName, eventAction, vip, createdAt);
    
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * Callers must match the objects to kind: View, SessionHolder and RosterState for kind 0, or
     * ApiClient, auth token and slug otherwise. A mismatch fails with ClassCastException inside
     * invoke.
     */
    public StageActionTask(Object target, Object extra, Object payload, int action, int kind) {
        this.kind = kind;
        this.target = target;
        this.extra = extra;
        this.payload = payload;
        this.action = action;
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
