/*
 * Coroutine body that runs an AvatarPreviewCallback of kind 22, holding the SessionStore and an
 * expected token, under the store's runLocked. It returns the callback's result cast to String.
 * create rebuilds the body with the same token and activity for a new continuation, and invoke
 * returns invokeSuspend's value.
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

public final class TokenVerifier extends SuspendLambda implements Function2<Object, Object, Object> {
    public final /* synthetic */ MainActivity activity;
    public final /* synthetic */ String token;

    /**
     * The continuation comes first here, then the token and the activity, and create keeps that
     * order.
     */
    public TokenVerifier(Continuation continuation, String str, MainActivity mainActivity) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = str;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        CoroutineScope coroutineScope = (CoroutineScope) obj;
        return ((TokenVerifier) create(coroutineScope, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        MainActivity mainActivity = this.activity;
        return new TokenVerifier(continuation, this.token, mainActivity);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(obj);
        int dVersion = MainActivity.dVersion;
        SessionStore audioSettings = this.activity.getAudioSettings();
        // getClass serves as a null check on the store.
        audioSettings.getClass();
        String expectedToken = this.token;
        // A null token throws here, before the lock is taken.
        Intrinsics.checkNotNullParameter(expectedToken, "expectedToken");
        return (String) audioSettings.runLocked(new AvatarPreviewCallback(22, audioSettings, expectedToken));
    }
}
