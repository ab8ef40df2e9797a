/*
 * Coroutine body that removes an occupant from a channel's private room. invoke builds a fresh
 * copy through create and runs invokeSuspend. invokeSuspend calls removePrivateRoomMember on the
 * activity's ApiClient with the current access token, the channel's slug and the occupant's id.
 */
package app.ptt;

import ptt.Channel;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class FetchChannelCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant channel;
    public final Channel room;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object objInvokeSuspend;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        objInvokeSuspend = ((FetchChannelCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return objInvokeSuspend;
    }

    /**
     * The occupant is stored in the field named channel, and create passes the same activity, room
     * and occupant to the new instance.
     */
    public FetchChannelCoroutine(MainActivity mainActivity, Channel room, ChannelOccupant occupant, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.room = room;
        this.channel = occupant;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Channel room = this.room;
        ChannelOccupant occupant = this.channel;
        return new FetchChannelCoroutine(this.activity, room, occupant, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        // Rethrows a failure Result. The body has no suspension point and returns the client's
        // result directly.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient apiClientAudioRoute = mainActivity.getAudioRoute();
        String str = mainActivity.accessToken;
        // Throws NullPointerException if the activity has no access token at the moment the
        // coroutine runs.
        Intrinsics.checkNotNull(str);
        return apiClientAudioRoute.removePrivateRoomMember(str, this.room.slug, this.channel.id);
    }
}
