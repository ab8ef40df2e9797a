/*
 * Runnable whose body is chosen by kind, with three untyped slots whose meaning depends on that
 * kind. Kind 0 stops location updates once, guarded by a shared flag. Kind 1 runs a callback and
 * syncs the consent session only while the identity is current. Kind 2 calls a Callable on the
 * running thread and posts its result through a handler. Other kinds throw. The no-argument
 * constructor fixes kind 2 and leaves every slot null, so the slots must be set before run.
 */
package app.ptt;

import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;
import androidx.core.util.Consumer;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import kotlin.ResultKt;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

// kind selects the task body; first, second and third hold the values it works on
public final class DispatchTask implements Runnable {
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public DispatchTask() {
        this.kind = 2;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Integer productId = null;
        Object obj = this.second;
        switch (i) {
            case 0:
                Ref.BooleanRef booleanRef = (Ref.BooleanRef) this.first;
                if (!booleanRef.element) {
                    // The flag is set before removal, so later runs that share this flag skip
                    // removeUpdates.
                    booleanRef.element = true;
                    LocationManager locationManager = (LocationManager) obj;
                    Ref.ObjectRef listenerRef = (Ref.ObjectRef) this.third;
                    try {
                        LocationListener locationListener = (LocationListener) listenerRef.element;
                        // A null listener ends in a thrown exception, which the catch below hands
                        // to ResultKt.createFailure like any failure from removeUpdates.
                        if (locationListener == null) {
                            Intrinsics.throwUninitializedPropertyAccessException("listener");
                            throw null;
                        }
                        locationManager.removeUpdates(locationListener);
                        return;
                    } catch (Throwable th) {
                        // The failure is wrapped and discarded, and run returns normally.
                        ResultKt.createFailure(th);
                        return;
                    }
                }
                return;
            case 1:
                AudioTxConsentManager audioTxConsentManager = (AudioTxConsentManager) this.first;
                // If the identity is stale, neither the callback nor syncSession runs.
                if (audioTxConsentManager.isSessionCurrent((TxAudioIdentity) obj)) {
                    ((Function0) this.third).invoke();
                    audioTxConsentManager.syncSession();
                    return;
                }
                return;
            case 2:
                Object result = null;
                try {
                    // An Exception from call leaves result null, so the consumer receives null.
                    // Other Throwables still propagate.
                    result = ((Callable) this.first).call();
                } catch (Exception unused) {
                }
                Consumer receiver = (Consumer) obj;
                ((Handler) this.third).post(new CallbackRunnable(15, receiver, result));
                return;
            case 3:
                throw new UnsupportedOperationException("library-internal case 3");
            case 4:
                throw new UnsupportedOperationException("library-internal case 4");
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }

    public DispatchTask(Object obj, Object obj2, Object obj3, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj2;
        this.third = obj3;
    }

    // the second argument is not stored
    public DispatchTask(Object obj, Object obj2, Object obj3, Object obj4, int i) {
        this.kind = i;
        this.first = obj;
        this.second = obj3;
        this.third = obj4;
    }
}
