/*
 * Binder proxy that hands its binder, descriptor and int straight to BaseProxy.
 */
package app.push;

import android.os.IBinder;

import binder.BaseProxy;

public final class ConnectionProxy extends BaseProxy {
    public ConnectionProxy(IBinder iBinder, String descriptor, int i) {
        super(iBinder, descriptor, i);
    }
}
