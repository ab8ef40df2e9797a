/*
 * Suspend lambda that fetches messages for one channel slug and one occupant through
 * ApiClient.fetchMessages. The PageDeduper's lastKey is passed as the third argument. invoke
 * creates a copy bound to the given continuation and runs the body at once. The body never
 * suspends, so the fetch result, or the exception it throws, comes straight back from invoke.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ResidentRoleCoroutine
extends SuspendLambda
implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final String channelSlug;
    public final ChannelOccupant resident;
    /**
     * Only its lastKey is read, when the body runs rather than at construction.
     */
    public final PageDeduper roleInfo;

    public ResidentRoleCoroutine(MainActivity mainActivity, String string2, ChannelOccupant channelOccupant, PageDeduper pageDeduper, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channelSlug = string2;
        this.resident = channelOccupant;
        this.roleInfo = pageDeduper;
    }

    @Override
    public final Object invoke(Object object, Object object2) {
        CoroutineScope scope = (CoroutineScope) object;
        // Unlike FileWriteCoroutine, invoke returns the value produced by invokeSuspend.
        return ((ResidentRoleCoroutine) create(scope, (Continuation) object2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object object, Continuation continuation) {
        ChannelOccupant resident = this.resident;
        PageDeduper roleInfo = this.roleInfo;
        // The copy shares the same activity, slug, occupant and PageDeduper objects as this
        // instance.
        return new ResidentRoleCoroutine(this.activity, this.channelSlug, resident, roleInfo, continuation);
    }

    @Override
    public final Object invokeSuspend(Object object) {
        CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
        // A failed Result passed in is rethrown before any request is made.
        ResultKt.throwOnFailure(object);
        int marker = MainActivity.STATIC_INIT_MARKER;
        // The ApiClient is fetched from the activity on each run.
        ApiClient api = this.activity.getAudioRoute();
        String residentId = this.resident.id;
        String lastKey = this.roleInfo.lastKey;
        return api.fetchMessages(this.channelSlug, residentId, lastKey);
    }
}
