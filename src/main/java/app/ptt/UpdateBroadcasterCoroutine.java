/*
 * Wraps one call to updateBroadcasterCoroutine in a two-state coroutine so it can be launched as a
 * (scope, continuation) function. invoke builds a fresh instance through create and starts it at
 * label 0. invokeSuspend makes the call with itself as the continuation and finishes at label 1
 * when resumed. The ten values are fixed when the task is built and copied into every fresh
 * instance.
 */
package app.ptt;

import android.view.View;
import android.widget.CheckBox;
import androidx.appcompat.app.AlertDialog;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;
import ptt.Channel;

/**
 * Coroutine body of UpdateBroadcasterCoroutine.kt: runs its suspend function updateBroadcasterCoroutine with the captured values.
 */
public final class UpdateBroadcasterCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    /**
     * These are passed to updateBroadcasterCoroutine in this order. The progress dialog, button
     * and check boxes are handed over as the same objects, so the call works on the widgets the
     * caller built.
     */
    public final MainActivity activity;
    public final String profileKey;
    public final Channel profile;
    public final boolean show;
    public final boolean muted;
    public final boolean asPrivate;
    public final AlertDialog progress;
    public final View button;
    public final CheckBox checkPublic;
    public final CheckBox checkPrivate;
    /**
     * Holds the state: 0 before the call, 1 once the call has been made; invokeSuspend accepts no
     * other value.
     */
    public int label;

    public UpdateBroadcasterCoroutine(MainActivity activity, String profileKey, Channel profile, boolean show, boolean muted, boolean asPrivate, AlertDialog progress, View button, CheckBox checkPublic, CheckBox checkPrivate, Continuation continuation) {
        // Arity 2 matches the (scope, continuation) shape of Function2; the continuation given
        // here is resumed when this body completes.
        super(2, continuation);
        this.activity = activity;
        this.profileKey = profileKey;
        this.profile = profile;
        this.show = show;
        this.muted = muted;
        this.asPrivate = asPrivate;
        this.progress = progress;
        this.button = button;
        this.checkPublic = checkPublic;
        this.checkPrivate = checkPrivate;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((UpdateBroadcasterCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new UpdateBroadcasterCoroutine(this.activity, this.profileKey, this.profile, this.show, this.muted, this.asPrivate, this.progress, this.button, this.checkPublic, this.checkPrivate, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label moves to 1 before the call because the callee may resume this
                // continuation before it returns, and that resume must land in case 1 instead of
                // repeating the call.
                this.label = 1;
                Object value = UpdateBroadcasterCoroutineKt.updateBroadcasterCoroutine(this.activity, this.profileKey, this.profile, this.show, this.muted, this.asPrivate, this.progress, this.button, this.checkPublic, this.checkPrivate, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
