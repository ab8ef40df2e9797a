/*
 * Receives the outcome of one stage action request and applies it to MainActivity only if the
 * result still fits the current session. A non-zero result code becomes an error banner. Code 0
 * carries a JSON event: it is parsed into a StageActionEvent, filtered by id against lastPingAt,
 * recorded in the activity's bounded id collection, then passed to handleStageAction.
 * ResultReceiver posts onReceiveResult to the Handler given to the constructor when that Handler
 * is non-null, so activity fields are touched on that Handler's thread.
 */
package app.ptt;

import ptt.Channel;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.AbstractCollection;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.internal.Intrinsics;

public final class ActionResultReceiver extends ResultReceiver {
    public final MainActivity activity;
    public final long requestId;
    public final String userId;
    public final Channel session;

    public ActionResultReceiver(MainActivity activity, long requestId, String userId, Channel session, Handler handler) {
        super(handler);
        this.activity = activity;
        this.requestId = requestId;
        this.userId = userId;
        this.session = session;
    }

    @Override // android.os.ResultReceiver
    public final void onReceiveResult(int resultCode, Bundle resultData) {
        String string;
        MainActivity mainActivity = this.activity;
        // frameCount is cleared only while it still holds this requestId, so a later request's
        // marker is left alone. This runs before the staleness check, so even a discarded result
        // clears its own marker.
        if (mainActivity.frameCount == this.requestId) {
            mainActivity.frameCount = 0L;
        }
        // Results are dropped if the activity is gone, if the accessToken no longer equals the
        // userId captured at creation, or if activeChannel no longer matches the session's slug.
        if (mainActivity.isDestroyed() || !Intrinsics.areEqual(this.userId, mainActivity.accessToken) || !Intrinsics.areEqual(mainActivity.activeChannel, this.session.slug)) {
            return;
        }
        if (resultCode != 0) {
            // A missing bundle or a missing "error" key leaves an empty code, which then goes to
            // describeError.
            if (resultData == null || (string = resultData.getString("error")) == null) {
                string = "";
            }
            // For a cooldown error the bundle's retryAfterSeconds is formatted; Bundle.getInt
            // yields 0 when that key is absent.
            String describeError = string.equals("stage_action_cooldown") ? ChatHelpersKt.formatCooldown(resultData != null ? Integer.valueOf(resultData.getInt("retryAfterSeconds")) : null) : MainActivity.describeError(string);
            mainActivity.showErrorBanner(describeError);
            return;
        }
        Object parsed;
        try {
            String event = resultData != null ? resultData.getString("event") : null;
            // A missing event becomes "", which JSONObject rejects. The catch then stores
            // ResultKt.createFailure(th), and any Result.Failure result counts as no event.
            JSONObject object = new JSONObject(event != null ? event : "");
            // Missing numeric or boolean fields take the optLong, optInt and optBoolean defaults
            // (0 and false), so an event without an id gets id 0. A null from ChannelUtils.text
            // makes the following null check throw, and the catch turns that into a failure too.
            long id = object.optLong("id");
            String senderId = ChannelUtils.text(object, "senderId");
            Intrinsics.checkNotNullExpressionValue(senderId, "access$text(...)");
            String senderName = ChannelUtils.text(object, "senderName");
            Intrinsics.checkNotNullExpressionValue(senderName, "access$text(...)");
            int action = object.optInt("action");
            boolean vip = object.optBoolean("vip");
            String createdAt = ChannelUtils.text(object, "createdAt");
            Intrinsics.checkNotNullExpressionValue(createdAt, "access$text(...)");
            parsed = new StageActionEvent(id, senderId, senderName, action, vip, createdAt);
        } catch (Throwable th) {
            parsed = ResultKt.createFailure(th);
        }
        // Any failure maps to null, so a malformed event ends here without showing anything.
        StageActionEvent stageActionEvent = (StageActionEvent) (parsed instanceof Result.Failure ? null : parsed);
        if (stageActionEvent == null) {
            return;
        }
        // Only ids above lastPingAt are handled: with lastPingAt 40, id 40 is dropped and id 41
        // goes on.
        if (stageActionEvent.id <= mainActivity.lastPingAt) {
            return;
        }
        AbstractCollection seen = mainActivity.expandedChannels;
        seen.add(stageActionEvent.id);
        // keep only the most recent 32 ids
        while (seen.size() > 32) {
            // Eviction takes the first element in the collection's iteration order. The loop runs
            // only while size exceeds 32, so first never sees an empty collection.
            seen.remove(CollectionsKt.first(seen));
        }
        // Dispatch happens only after the id has been recorded.
        MainActivity.handleStageAction(stageActionEvent.action, stageActionEvent.senderName, mainActivity);
    }
}
