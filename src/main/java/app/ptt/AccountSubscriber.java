/*
 * Coroutine body that sends a poke for one channel occupant through the activity's API client,
 * using the activity's current access token. create copies the captured activity and occupant into
 * a new instance for a given continuation. invoke builds that instance and runs invokeSuspend
 * straight away, so the whole body runs without suspending.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class AccountSubscriber extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ ChannelOccupant account;

    public AccountSubscriber(MainActivity mainActivity, ChannelOccupant mediaChannel, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.account = mediaChannel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        AccountSubscriber accountSubscriber = (AccountSubscriber) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // The value from invokeSuspend is dropped, and invoke always hands back Unit.
        accountSubscriber.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AccountSubscriber(this.activity, this.account, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int dVersion = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient audioRoute = mainActivity.getAudioRoute();
        String str = mainActivity.accessToken;
        // With no access token the body throws IllegalStateException and sends no request.
        if (str == null) {
            throw new IllegalStateException("Belum masuk akun.");
        }
        // The occupant is identified to the server only by its id field.
        audioRoute.sendPoke(str, this.account.id);
        return Unit.INSTANCE;
    }
}
