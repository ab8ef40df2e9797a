/*
 * Coroutine body that hands one channel occupant to the activity's SessionStore. It runs an
 * AvatarPreviewCallback of kind 20, built from the store and the occupant, under the store's
 * runLocked. create rebuilds the lambda with the same activity and occupant for a new
 * continuation, and invoke runs invokeSuspend at once and returns Unit.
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

public final class ProfileLoader extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ ChannelOccupant profile;

    public ProfileLoader(MainActivity mainActivity, ChannelOccupant mediaChannel, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.profile = mediaChannel;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        ProfileLoader profileLoader = (ProfileLoader) create(coroutineScope, (Continuation) obj2);
        Unit unit = Unit.INSTANCE;
        profileLoader.invokeSuspend(unit);
        return unit;
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ProfileLoader(this.activity, this.profile, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int dVersion = MainActivity.dVersion;
        SessionStore audioSettings = this.activity.getAudioSettings();
        // getClass serves as a null check on the store before it is used.
        audioSettings.getClass();
        ChannelOccupant mediaChannel = this.profile;
        // A null occupant throws here, before the lock is taken.
        Intrinsics.checkNotNullParameter(mediaChannel, "profile");
        // Whatever runLocked returns is dropped, and the body always ends with Unit.
        audioSettings.runLocked(new AvatarPreviewCallback(20, audioSettings, mediaChannel));
        return Unit.INSTANCE;
    }
}
