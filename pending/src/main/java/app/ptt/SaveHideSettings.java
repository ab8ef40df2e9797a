package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * Coroutine task that saves a channel's hide policy through updateChannelPolicy. It returns unit,
 * and any failure propagates unchanged through rethrow.
 */
public final class SaveHideSettings extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final boolean hideBroadcasters;
    public final boolean includeRosterLogo;
    public final String channelId;
    public final Channel target;
    public final boolean rosterLogoHidden;

    public SaveHideSettings(MainActivity mainActivity, String channelId, Channel target, boolean hideBroadcasters, boolean includeRosterLogo, boolean rosterLogoHidden, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channelId = channelId;
        this.target = target;
        this.hideBroadcasters = hideBroadcasters;
        this.includeRosterLogo = includeRosterLogo;
        this.rosterLogoHidden = rosterLogoHidden;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        // A fresh copy bound to the continuation is built and run at once. The result is always
        // unit, whatever n returns.
        SaveHideSettings task = (SaveHideSettings) l((Q4.d_2) continuation, (m5.B_2) scope);
        M4.x_2 unit = M4.x_2.a;
        task.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        return new SaveHideSettings(this.activity, this.channelId, this.target, this.hideBroadcasters, this.includeRosterLogo, this.rosterLogoHidden, continuation);
    }

    @Override
    public final Object n(Object result) {
        try {
            R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(result);
            int version2 = MainActivity.dVersion;
            ApiClient audioRoute = this.activity.getAudioRoute();
            String slug = this.target.slug;
            JSONObject policy = new JSONObject().put("hideBroadcasters", this.hideBroadcasters);
            // "hideRosterLogo" is added only when includeRosterLogo is set. Otherwise the body
            // holds just "hideBroadcasters", and rosterLogoHidden is ignored.
            if (this.includeRosterLogo) {
                policy.put("hideRosterLogo", this.rosterLogoHidden);
            }
            audioRoute.updateChannelPolicy(this.channelId, slug, policy);
            return M4.x_2.a;
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
