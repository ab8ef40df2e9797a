/*
 * Function1 that ignores its argument and posts a kind 0 DispatchTask to the given Handler,
 * carrying the shared flag, host, LocationManager and location reference, so the work runs on that
 * handler's thread rather than the caller's. The Ref holders let the task and whoever built this
 * action share mutable state.
 */
package app.ptt;

import android.location.LocationManager;
import android.os.Handler;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Ref;

public final class LocationRefreshAction implements Function1 {
    public final Handler handler;
    public final Ref.BooleanRef flag;
    public final Object host;
    public final LocationManager locationManager;
    public final Ref.ObjectRef locationRef;

    public LocationRefreshAction(Handler handler, Ref.BooleanRef flag, Object host, LocationManager locationManager, Ref.ObjectRef locationRef) {
        this.handler = handler;
        this.flag = flag;
        this.host = host;
        this.locationManager = locationManager;
        this.locationRef = locationRef;
    }

    @Override
    public final Object invoke(Object p1) {
        this.handler.post(new DispatchTask(this.flag, this.host, this.locationManager, this.locationRef, 0));
        return Unit.INSTANCE;
    }
}
