package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;
import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Coroutine body of LoadBroadcastList.kt: runs its suspend function loadBroadcastList with the captured values.
 */
public final class LoadBroadcastList extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final PageDeduper adapter;
    public final Ref.BooleanRef loading;
    public final String channel;
    public int label;

    public LoadBroadcastList(MainActivity activity, PageDeduper adapter, Ref.BooleanRef loading, String channel, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.adapter = adapter;
        this.loading = loading;
        this.channel = channel;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        return ((LoadBroadcastList) create(scope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        return new LoadBroadcastList(this.activity, this.adapter, this.loading, this.channel, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        Object suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        switch (this.label) {
            case 0:
                ResultKt.throwOnFailure(result);
                this.label = 1;
                Object value = LoadBroadcastListKt.loadBroadcastList(this.activity, this.adapter, this.loading, this.channel, this);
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
