package app.ptt;

import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;

import java.util.AbstractCollection;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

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
        // Clears frameCount only while it still holds this request's id, so a newer request's id
        // is kept. This runs before the staleness checks, so even an ignored result clears it.
        if (mainActivity.frameCount == this.requestId) {
            mainActivity.frameCount = 0L;
        }
        // Drops the result if the activity is gone, the user changed, or the active channel is no
        // longer this session's slug.
        if (mainActivity.isDestroyed() || !b5.i_2.a(this.userId, mainActivity.accessToken) || !b5.i_2.a(mainActivity.activeChannel, this.session.slug)) {
            return;
        }
        if (resultCode != 0) {
            if (resultData == null || (string = resultData.getString("error")) == null) {
                string = "";
            }
            // A "stage_action_cooldown" error is formatted from retryAfterSeconds. Every other
            // code, including a missing one (""), goes through describeError.
            String describeError = string.equals("stage_action_cooldown") ? ChatHelpersKt.formatCooldown(resultData != null ? Integer.valueOf(resultData.getInt("retryAfterSeconds")) : null) : MainActivity.describeError(string);
            mainActivity.showErrorBanner(describeError);
            return;
        }
        Object parsed;
        try {
            String event = resultData != null ? resultData.getString("event") : null;
            // A missing event becomes "", which JSONObject rejects. The catch then stores
            // l3.a_2.q(th), and any M4.i_2 result counts as no event.
            JSONObject object = new JSONObject(event != null ? event : "");
            long id = object.optLong("id");
            String senderId = ApiSupport.text(object, "senderId");
            b5.i_2.d(senderId, "access$text(...)");
            String senderName = ApiSupport.text(object, "senderName");
            b5.i_2.d(senderName, "access$text(...)");
            int action = object.optInt("action");
            boolean vip = object.optBoolean("vip");
            String createdAt = ApiSupport.text(object, "createdAt");
            b5.i_2.d(createdAt, "access$text(...)");
            parsed = new StageActionEvent(id, senderId, senderName, action, vip, createdAt);
        } catch (Throwable th) {
            parsed = l3.a_2.q(th);
        }
        StageActionEvent stageActionEvent = (StageActionEvent) (parsed instanceof M4.i_2 ? null : parsed);
        if (stageActionEvent == null) {
            return;
        }
        // Ids not above lastPingAt are ignored, so an older event never triggers handling again.
        if (stageActionEvent.id <= mainActivity.lastPingAt) {
            return;
        }
        AbstractCollection seen = mainActivity.expandedChannels;
        seen.add(stageActionEvent.id);
        // keep only the most recent 32 ids
        while (seen.size() > 32) {
            seen.remove(N4.k_2.C0(seen));
        }
        MainActivity.handleStageAction(stageActionEvent.action, stageActionEvent.senderName, mainActivity);
    }
}
