package app.ptt;

import android.location.Address;
import android.location.Geocoder;

import java.util.List;

import a5.Function2;
import l3.ResultKt;
import M4.Unit;
import m5.CoroutineScope;
import N4.CollectionsKt;
import Q4.Continuation;
import R4.CoroutineSingletons;
import S4.SuspendLambda;

/**
 * Looks up the first address for a coordinate and returns it, or null.
 */
public final class ReverseGeocodeTask extends SuspendLambda implements Function2 {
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
        // Unlike a Unit-returning lambda, invoke hands back invokeSuspend's result, which is the
        // Address or null.
        return ((ReverseGeocodeTask) create((Continuation) obj, (CoroutineScope) coroutineScope)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Continuation continuation, Object obj) {
        return new ReverseGeocodeTask(this.geocoder, this.latitude, this.longitude, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            // A blocking Geocoder call limited to one result. Its IOException propagates through
            // sneakyThrow.
            List<Address> fromLocation = this.geocoder.getFromLocation(this.latitude, this.longitude, 1);
            if (fromLocation != null) {
                // An empty list also yields null.
                return (Address) CollectionsKt.firstOrNull(fromLocation);
            }
            return null;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
