package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import org.json.JSONObject;
import kotlin.Unit;

/**
 * Request of BadgeToggleAction, run on the IO dispatcher: sets whether the own VIP badge is
 * hidden (PATCH /v1/me/vip-style {badgeHidden}) and returns the "style" object of the reply. The
 * request is PatchVipStyleCoroutine's body.
 */
public final class BadgeFetchWorker {
    public final MainActivity activity;
    public final boolean hidden;
    public final String authToken;

    public BadgeFetchWorker(MainActivity activity, boolean hidden, String authToken) {
        this.activity = activity;
        this.hidden = hidden;
        this.authToken = authToken;
    }

    public final JSONObject run() {
        return (JSONObject) new PatchVipStyleCoroutine(this.activity, this.hidden, this.authToken, null).invokeSuspend(Unit.INSTANCE);
    }
}
