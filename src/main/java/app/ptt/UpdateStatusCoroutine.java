/*
 * Coroutine body that forwards one media block update to the activity's ApiClient. It takes the
 * channel's slug and the occupant's id along with the file URL, image and optional index. invoke
 * creates a fresh copy through create and runs it at once. invokeSuspend never suspends: it makes
 * one call and returns Unit.
 */
package app.ptt;

import ptt.Channel;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class UpdateStatusCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String extension;
    public final Channel channel;
    public final ChannelOccupant user;
    public final String fileUrl;
    public final String image;
    public final Integer index;

    /**
     * channel and user are dereferenced when the body runs, so both must be non-null. extension,
     * fileUrl, image and index are passed through unchecked.
     */
    public UpdateStatusCoroutine(MainActivity activity, String extension, Channel channel, ChannelOccupant user, String fileUrl, String image, Integer index, Continuation completion) {
        super(2, completion);
        this.activity = activity;
        this.extension = extension;
        this.channel = channel;
        this.user = user;
        this.fileUrl = fileUrl;
        this.image = image;
        this.index = index;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope scope = (CoroutineScope) obj;
        UpdateStatusCoroutine coroutine = (UpdateStatusCoroutine) create(scope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The result of invokeSuspend is discarded and Unit is always returned, so the caller gets
        // nothing back from the server call.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        // A new instance with the same captured values and a new completion is made for each run.
        return new UpdateStatusCoroutine(this.activity, this.extension, this.channel, this.user, this.fileUrl, this.image, this.index, completion);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failure result passed on resume is rethrown here, before the API call.
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        ApiClient apiClient = this.activity.getAudioRoute();
        // Runs on whatever thread the dispatcher supplies. Any exception from setMediaBlock
        // propagates out of the coroutine, since nothing here catches it.
        apiClient.setMediaBlock(this.extension, this.channel.slug, this.user.id, this.fileUrl, this.image, this.index);
        return Unit.INSTANCE;
    }
}
