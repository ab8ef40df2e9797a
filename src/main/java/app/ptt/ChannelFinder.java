/*
 * Coroutine body that looks up one user's membership record in a channel. It fetches the channel's
 * member list through the activity's ApiClient and returns the first ChannelPermission whose user
 * id equals the given occupant's id. No match and any failure both produce null, so callers cannot
 * tell them apart.
 */
package app.ptt;

import ptt.Channel;
import java.util.Iterator;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

public final class ChannelFinder extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel channel;
    public final String channelName;
    public final ChannelOccupant user;
    /**
     * Set by create to the coroutine scope the body receives.
     */
    public Object scope;

    public ChannelFinder(MainActivity mainActivity, String str, Channel channel, ChannelOccupant userProfile, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channelName = str;
        this.channel = channel;
        this.user = userProfile;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        // Each call builds a fresh instance bound to the given continuation and runs its body at
        // once; the body makes no suspending calls.
        ChannelFinder channelFinder = (ChannelFinder) create(coroutineScope, (Continuation) obj2);
        return channelFinder.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        ChannelFinder channelFinder = new ChannelFinder(this.activity, this.channelName, this.channel, this.user, continuation);
        channelFinder.scope = obj;
        return channelFinder;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        Object obj2 = null;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        CoroutineScope coroutineScope = (CoroutineScope) this.scope;
        MainActivity mainActivity = this.activity;
        String str = this.channelName;
        Channel channel = this.channel;
        ChannelOccupant userProfile = this.user;
        Object obj3 = obj2;
        try {
            int i = MainActivity.dVersion;
            // The member list is fetched on every run; nothing is cached between runs.
            Iterator it = mainActivity.getAudioRoute().listChannelMembers(str, channel.slug).iterator();
            Object next = obj2;
            while (true) {
                if (it.hasNext()) {
                    next = it.next();
                    // Matching uses id equality only, and the first member with that id ends the
                    // scan.
                    if (Intrinsics.areEqual(((ChannelPermission) next).user.id, userProfile.id)) {
                        break;
                    }
                } else {
                    next = obj2;
                    break;
                }
            }
            obj3 = (ChannelPermission) next;
        } catch (Throwable th) {
            obj3 = ResultKt.createFailure(th);
        }
        // A caught Throwable was stored as a Result.Failure, which becomes null here.
        return !(obj3 instanceof Result.Failure) ? obj3 : obj2;
    }
}
