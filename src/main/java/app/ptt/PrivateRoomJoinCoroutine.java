/*
 * Joins the private room through a two-state coroutine. invoke runs a fresh copy built by create.
 * invokeSuspend then makes one call to joinPrivateRoom with the seven captured values and returns
 * Unit once that call ends, whether it ends at once or after a suspension and a later resume.
 */
package app.ptt;

import ptt.Channel;
import android.view.View;
import androidx.appcompat.app.AlertDialog;
import kotlin.Pair;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of PrivateRoomJoinCoroutine.kt: runs its suspend function joinPrivateRoom with the captured values.
 */
public final class PrivateRoomJoinCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String channelName;
    public final Channel session;
    public final Pair account;
    public final String accountAvatar;
    public final AlertDialog dialog;
    public final View triggerView;
    /**
     * This is the resume point: 0 before the join is called and 1 after it. Each new instance
     * starts at 0.
     */
    public int label;

    public PrivateRoomJoinCoroutine(MainActivity activity, String channelName, Channel session, Pair account, String accountAvatar, AlertDialog dialog, View triggerView, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.channelName = channelName;
        this.session = session;
        this.account = account;
        this.accountAvatar = accountAvatar;
        this.dialog = dialog;
        this.triggerView = triggerView;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        // It works on a new copy, so a launch never changes this instance's label and the same
        // lambda can be started again.
        return ((PrivateRoomJoinCoroutine) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // The scope argument is not kept. Only the captured values and the new continuation carry
        // over.
        return new PrivateRoomJoinCoroutine(this.activity, this.channelName, this.session, this.account, this.accountAvatar, this.dialog, this.triggerView, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                // The label is set before the call. If joinPrivateRoom suspends, the resume
                // re-enters invokeSuspend and must land in case 1 rather than start the join a
                // second time.
                this.label = 1;
                Object value = PrivateRoomJoinCoroutineKt.joinPrivateRoom(this.activity, this.channelName, this.session, this.account, this.accountAvatar, this.dialog, this.triggerView, this);
                if (value == suspended) {
                    return suspended;
                }
                return Unit.INSTANCE;
            case 1:
                // A failure of joinPrivateRoom is rethrown here. A normal result is dropped, and
                // the coroutine yields Unit.
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
    }
}
