/*
 * Coroutine body that removes a member from a channel's private room through the activity's
 * ApiClient, using the activity's current access token. The member is given as a raw string.
 * create rebuilds the instance with the same captured room, string and activity.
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

public final class FetchRoomCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final Channel room;
    public final String slug;

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Object objInvokeSuspend;
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        objInvokeSuspend = ((FetchRoomCoroutine) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
        return objInvokeSuspend;
    }

    /**
     * The parameter order differs from the field order: room, continuation, member string,
     * activity. create keeps this order.
     */
    public FetchRoomCoroutine(Channel room, Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.room = room;
        this.slug = str;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        Channel room = this.room;
        String str = this.slug;
        return new FetchRoomCoroutine(room, continuation, str, this.activity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient apiClientAudioRoute = mainActivity.getAudioRoute();
        String str = mainActivity.accessToken;
        // A null access token throws NullPointerException here, before any request is made.
        Intrinsics.checkNotNull(str);
        // The string field, not an occupant object, is sent as the member to remove.
        return apiClientAudioRoute.removePrivateRoomMember(str, this.room.slug, this.slug);
    }
}
