/*
 * Asks the API client to moderate a channel member with the action kick_server. The request
 * carries a numeric reason code and the free text from a reason field, and is authorized with the
 * activity's stored access token. invoke builds a fresh instance through create and runs
 * invokeSuspend once without suspending, so the request runs on the thread that drives the
 * coroutine. Unlike the end-tx body, exceptions are not wrapped here.
 */
package app.ptt;

import ptt.Channel;
import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;

// Coroutine body that kicks a channel member from the server with a reason
public final class KickUserCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant member;
    public final Channel draft;
    public final int reasonCode;
    public final EditText reasonField;

    /**
     * The channel may be null, but the member and the reason field are dereferenced when the body
     * runs.
     */
    public KickUserCoroutine(MainActivity mainActivity, ChannelOccupant channelOccupant, Channel channelSite, int i, EditText editText, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.member = channelOccupant;
        this.draft = channelSite;
        this.reasonCode = i;
        this.reasonField = editText;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        KickUserCoroutine coroutine = (KickUserCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        EditText editText = this.reasonField;
        ChannelOccupant channelOccupant = this.member;
        Channel channelSite = this.draft;
        int i = this.reasonCode;
        return new KickUserCoroutine(this.activity, channelOccupant, channelSite, i, editText, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        String slug;
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient apiClient = mainActivity.getAudioRoute();
        // The access token has to be set by the time the body runs; a null token throws here,
        // before any request is sent.
        String str = mainActivity.accessToken;
        Intrinsics.checkNotNull(str);
        ChannelOccupant channelOccupant = this.member;
        Channel channelSite = this.draft;
        // With no channel, null is passed as the slug.
        slug = channelSite != null ? channelSite.slug : null;
        // The reason text is read from the field when the body runs, not when the coroutine is
        // created.
        apiClient.moderateUser(str, channelOccupant.id, slug, "kick_server", this.reasonCode, this.reasonField.getText().toString());
        return Unit.INSTANCE;
    }
}
