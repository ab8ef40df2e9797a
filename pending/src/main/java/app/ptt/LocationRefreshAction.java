package app.ptt;

import android.location.LocationManager;
import android.os.Handler;

public final class LocationRefreshAction implements a5.l {
    public final Handler handler;
    public final b5.p_2 flag;
    public final LocationHost host;
    public final LocationManager locationManager;
    public final b5.t_2 locationRef;

    public LocationRefreshAction(Handler handler, b5.p_2 flag, LocationHost host, LocationManager locationManager, b5.t_2 locationRef) {
        this.handler = handler;
        this.flag = flag;
        this.host = host;
        this.locationManager = locationManager;
        this.locationRef = locationRef;
    }

    @Override
    public final Object a(Object p1) {
        this.handler.post(new DispatchTask(this.flag, this.host, this.locationManager, this.locationRef, 0));
        return M4.x_2.a;
    }
}
