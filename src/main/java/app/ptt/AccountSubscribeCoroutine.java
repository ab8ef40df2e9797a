/*
 * Coroutine body that sends a poke to one channel occupant. It captures the activity and the
 * target occupant. create copies both into a fresh instance, and invoke runs that instance's body
 * at once instead of scheduling it. The access token is read from the activity when the body runs,
 * so the user must be logged in at that moment, not only when the coroutine is built.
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

public final class AccountSubscribeCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant user;

    public AccountSubscribeCoroutine(MainActivity mainActivity, ChannelOccupant channelOccupant, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.user = channelOccupant;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        AccountSubscribeCoroutine coroutine = (AccountSubscribeCoroutine) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        // invokeSuspend is called directly and its return value is dropped, so invoke always
        // yields Unit.
        coroutine.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new AccountSubscribeCoroutine(this.activity, this.user, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int i = MainActivity.dVersion;
        ApiClient mAudioDiagnostics = this.activity.getAudioRoute();
        MainActivity mainActivity = this.activity;
        String str = mainActivity.accessToken;
        // Without an access token nothing is sent, and an IllegalStateException propagates out of
        // the coroutine.
        if (str != null) {
            // The poke goes through the ApiClient returned by getAudioRoute and is addressed by
            // the occupant's id.
            mAudioDiagnostics.sendPoke(str, this.user.id);
            return Unit.INSTANCE;
        }
        throw new IllegalStateException("Belum masuk akun.");
    }
}
