/*
 * Coroutine body that hands a channel occupant profile to the activity's SessionStore, by running
 * an AvatarPreviewCallback built with 20, the store and the profile under store.runLocked. invoke
 * creates a fresh copy bound to the given continuation and runs it at once. The body has no
 * suspension point, so it finishes in a single call and returns Unit.
 */
package app.ptt;

import chat.roster.AvatarPreviewCallback;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

public final class ProfileActionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant profile;

    public ProfileActionCoroutine(MainActivity mainActivity, ChannelOccupant channelOccupant, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.profile = channelOccupant;
    }

    @Override // Function2
    public final Object invoke(Object obj, Object obj2) {
        return ((ProfileActionCoroutine) create((CoroutineScope) obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProfileActionCoroutine(this.activity, this.profile, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        // Rethrows if the coroutine was resumed with a failure, before any work on the store.
        ResultKt.throwOnFailure(obj);
        int i6 = MainActivity.dVersion;
        SessionStore store = this.activity.getAudioSettings();
        ChannelOccupant channelOccupant = this.profile;
        // Acts as a null check on the store. A null result from getAudioSettings throws here,
        // before the profile is checked.
        store.getClass();
        Intrinsics.checkNotNullParameter(channelOccupant, "profile");
        store.runLocked(new AvatarPreviewCallback(20, store, channelOccupant));
        return Unit.INSTANCE;
    }
}
