/*
 * Coroutine body that saves a channel's hide settings to the server. It builds a small policy JSON
 * from the stored flags and sends it through updateChannelPolicy with the channel id and the
 * target channel's slug. create copies every input into a new instance bound to the continuation.
 * Any failure from the request propagates unchanged.
 */
package app.ptt;

import ptt.Channel;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class SaveHideSettings extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final boolean hideBroadcasters;
    /**
     * Decides whether the roster-logo setting is sent at all; when false, rosterLogoHidden is
     * ignored.
     */
    public final boolean includeRosterLogo;
    public final String channelId;
    public final Channel target;
    public final boolean rosterLogoHidden;

    public SaveHideSettings(MainActivity mainActivity, String channelId, Channel target, boolean hideBroadcasters, boolean includeRosterLogo, boolean rosterLogoHidden, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channelId = channelId;
        this.target = target;
        this.hideBroadcasters = hideBroadcasters;
        this.includeRosterLogo = includeRosterLogo;
        this.rosterLogoHidden = rosterLogoHidden;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // A fresh copy bound to the continuation is built and run at once. The result is always
        // unit, whatever invokeSuspend returns.
        SaveHideSettings task = (SaveHideSettings) create((CoroutineScope) scope, (Continuation) continuation);
        Unit unit = Unit.INSTANCE;
        task.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new SaveHideSettings(this.activity, this.channelId, this.target, this.hideBroadcasters, this.includeRosterLogo, this.rosterLogoHidden, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        try {
            CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(result);
            int version2 = MainActivity.dVersion;
            ApiClient audioRoute = this.activity.getAudioRoute();
            String slug = this.target.slug;
            JSONObject policy = new JSONObject().put("hideBroadcasters", this.hideBroadcasters);
            // hideBroadcasters is always present. With hideBroadcasters true and includeRosterLogo
            // false, the body is {"hideBroadcasters":true}; with includeRosterLogo true and
            // rosterLogoHidden false, it becomes {"hideBroadcasters":true,"hideRosterLogo":false}.
            if (this.includeRosterLogo) {
                policy.put("hideRosterLogo", this.rosterLogoHidden);
            }
            audioRoute.updateChannelPolicy(this.channelId, slug, policy);
            return Unit.INSTANCE;
        } catch (Throwable thrown) {
            // rethrow always throws, so failures leave invokeSuspend as the original exception,
            // checked or not.
            throw rethrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
