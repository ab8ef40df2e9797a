/*
 * Coroutine body that sends a release_kick moderation request for one user through the activity's
 * ApiClient. The reason text is read from the EditText when the body runs, not when the task is
 * created. The channel slug is sent as null when no channel is given.
 */
package app.ptt;

import ptt.Channel;
import android.widget.EditText;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ReleaseKickTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final EditText input;
    public final ChannelOccupant user;

    public ReleaseKickTask(MainActivity mainActivity, ChannelOccupant userProfile, Channel channel, EditText editText, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.user = userProfile;
        this.channel = channel;
        this.input = editText;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ReleaseKickTask releaseKickTask = (ReleaseKickTask) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The body's return value is discarded and Unit is returned, so callers learn nothing from
        // the request; exceptions still propagate.
        releaseKickTask.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReleaseKickTask(this.activity, this.user, this.channel, this.input, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient audioRoute = mainActivity.getAudioRoute();
        String str = mainActivity.accessToken;
        // The activity must hold an access token; a null one throws before the request is made.
        Intrinsics.checkNotNull(str);
        ChannelOccupant userProfile = this.user;
        String str2 = userProfile.id;
        Channel channel = this.channel;
        // The action name and the value 300 are the same on every call; only the user, the channel
        // and the reason vary.
        audioRoute.moderateUser(str, str2, channel != null ? channel.slug : null, "release_kick", 300, this.input.getText().toString());
        return Unit.INSTANCE;
    }
}
