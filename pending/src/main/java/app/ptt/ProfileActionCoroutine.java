package app.ptt;

import chat.roster.AvatarPreviewCallback;
import a5.Function2;
import b5.Intrinsics;
import m5.CoroutineScope;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;
import M4.Unit;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * This coroutine body passes the profile to the session store and runs the store's callback under
 * the store's lock.
 */
public final class ProfileActionCoroutine extends SuspendLambda implements Function2 {
    public final MainActivity activity;
    public final ChannelOccupant profile;

    public ProfileActionCoroutine(MainActivity mainActivity, ChannelOccupant channelOccupant, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.profile = channelOccupant;
    }

    @Override // a5.Function2
    public final Object invoke(Object obj, Object obj2) {
        // Each invoke builds a fresh instance bound to the given continuation, so every launch
        // runs its own copy. The scope argument is not kept.
        return ((ProfileActionCoroutine) l((Continuation) obj2, (CoroutineScope) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Continuation l(Continuation continuation, Object obj) {
        return new ProfileActionCoroutine(this.activity, this.profile, continuation);
    }

    @Override // kotlin.coroutines.jvm.internal.BaseContinuationImpl
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int i6 = MainActivity.dVersion;
        SessionStore store = this.activity.getAudioSettings();
        ChannelOccupant channelOccupant = this.profile;
        store.getClass();
        Intrinsics.checkNotNullParameter(channelOccupant, "profile");
        // The work never suspends, so the body finishes and returns Unit on its first resume.
        store.runLocked(new AvatarPreviewCallback(20, store, channelOccupant));
        return Unit.INSTANCE;
    }
}
