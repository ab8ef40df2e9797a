package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

/**
 * Connect body of ChannelButtonAction kind 2: makes the occupant the service's active target and
 * asks the bound audio service for its state, so syncState ends the target again once the service
 * is no longer connected.
 */
public final class RtcConnectCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final RtcService service;
    public final RtcConnection connection;
    public final ChannelOccupant target;

    public RtcConnectCoroutine(RtcService service, RtcConnection connection, ChannelOccupant target, Continuation continuation) {
        super(2, continuation);
        this.service = service;
        this.connection = connection;
        this.target = target;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        service.activeTarget = target;
        try {
            service.activity.requestServiceState();
        } catch (RuntimeException e) {
            service.activeTarget = null;
            throw e;
        }
        return Unit.INSTANCE;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((RtcConnectCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new RtcConnectCoroutine(service, connection, target, continuation);
    }
}
