/*
 * Coroutine body that looks up one address for a latitude and longitude with the platform
 * Geocoder. It returns that address as the coroutine result, or null when the lookup gives no list
 * or an empty one. There are no suspension points, so the blocking geocoder call runs on whatever
 * dispatcher launched the coroutine.
 */
package app.ptt;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.CoroutineScope;

public final class ReverseGeocodeTask extends SuspendLambda implements Function2<Object, Object, Object> {
    public final Geocoder geocoder;
    public final double latitude;
    public final double longitude;

    public ReverseGeocodeTask(Geocoder geocoder, double latitude, double longitude, Continuation continuation) {
        super(2, continuation);
        this.geocoder = geocoder;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    @Override
    public final Object invoke(Object coroutineScope, Object obj) {
        // Each call builds a fresh instance through create with the given continuation and runs it
        // to completion; the scope is only cast.
        return ((ReverseGeocodeTask) create((CoroutineScope) coroutineScope, (Continuation) obj)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        return new ReverseGeocodeTask(this.geocoder, this.latitude, this.longitude, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            // Throws if the coroutine was resumed with a failure result.
            ResultKt.throwOnFailure(obj);
            // Asks for at most one result. An IOException from the geocoder service propagates out
            // through sneakyThrow.
            List<Address> fromLocation = this.geocoder.getFromLocation(this.latitude, this.longitude, 1);
            if (fromLocation != null) {
                return (Address) CollectionsKt.firstOrNull(fromLocation);
            }
            return null;
        } catch (Throwable thrown) {
            // Checked exceptions are rethrown as they are, so the launching coroutine sees the
            // original failure.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
