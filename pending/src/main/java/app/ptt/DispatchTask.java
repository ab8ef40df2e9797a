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
    /**
     * Fixed at construction; a kind outside 0 to 4 runs the default branch, which expects the
     * list, operation and controller layout of the three-argument constructor.
     */
    public final int kind;
    public Object first;
    public Object second;
    public Object third;

    public DispatchTask() {
        this.kind = 2;
    }

    public DispatchTask(n0.h_2 controller, ArrayList arrayList, n0.N_2 operation) {
        this.kind = 5;
        this.third = controller;
        this.first = arrayList;
        this.second = operation;
    }

    @Override
    public final void run() {
        int i = this.kind;
        Integer productId = null;
        Object obj = this.second;
        switch (i) {
            case 0:
                Ref.BooleanRef booleanRef = (Ref.BooleanRef) this.first;
                // The flag makes removal run at most once, even if this task runs more than once.
                if (!booleanRef.element) {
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
                        ResultKt.createFailure(th);
                        return;
                    }
                }
                return;
            case 1:
                AudioTxConsentManager audioTxConsentManager = (AudioTxConsentManager) this.first;
                // A stale identity is ignored, so a late task cannot act on a newer session.
                if (audioTxConsentManager.isSessionCurrent((TxAudioIdentity) obj)) {
                    ((Function0) this.third).invoke();
                    audioTxConsentManager.syncSession();
                    return;
                }
                return;
            case 2:
                Object result = null;
                // A failing call is swallowed and the receiver then gets a null result on the
                // handler's thread.
                try {
                    result = ((Callable) this.first).call();
                } catch (Exception unused) {
                }
                Consumer receiver = (Consumer) obj;
                ((Handler) this.third).post(new CallbackRunnable(15, receiver, result));
                return;
            case 3:
                Q.V_2.h((View) this.first, (A0.l) obj);
                ((ValueAnimator) this.third).start();
                return;
            case 4:
                CountDownLatch countDownLatch = (CountDownLatch) this.third;
                h2.a_2 message = (h2.a_2) obj;
                Intent intent = message.o;
                String stringExtra = intent.getStringExtra("google.message_id");
                // With neither message id extra, no request is built; the latch is still handed to
                // a completion listener, as in the sending path.
                if (TextUtils.isEmpty(stringExtra == null ? intent.getStringExtra("message_id") : stringExtra)) {
                    Task task = Tasks.forResult(null);
                    h2.h_2 executor = h2.h_2.p;
                    task.addOnCompleteListener(executor, new J2.l(countDownLatch));
                    return;
                }
                Bundle bundle = new Bundle();
                Intent intent2 = message.o;
                String stringExtra2 = intent2.getStringExtra("google.message_id");
                if (stringExtra2 == null) {
                    stringExtra2 = intent2.getStringExtra("message_id");
                }
                bundle.putString("google.message_id", stringExtra2);
                Intent intent3 = message.o;
                // The product id is added only when the extra exists, so the default of 0 is never
                // stored.
                if (intent3.hasExtra("google.product_id")) {
                    productId = Integer.valueOf(intent3.getIntExtra("google.product_id", 0));
                }
                if (productId != null) {
                    bundle.putInt("google.product_id", productId.intValue());
                }
                bundle.putBoolean("supports_message_handled", true);
                h2.n_2 client = h2.n_2.d((Context) this.first);
                // The counter is read and incremented under the client's lock so concurrent tasks
                // get distinct request ids; i is reused for the id because kind is no longer
                // needed.
                synchronized (client) {
                    i = client.a;
                    client.a = i + 1;
                }
                Task task = client.e(new h2.m_2(i, 2, bundle, 0));
                h2.h_2 executor = h2.h_2.p;
                task.addOnCompleteListener(executor, new J2.l(countDownLatch));
                return;
            default:
                ArrayList arrayList = (ArrayList) this.first;
                n0.N_2 operation = (n0.N_2) obj;
                // The operation is removed and handled only if still listed, so a second run does
                // nothing.
                if (arrayList.contains(operation)) {
                    arrayList.remove(operation);
                    ((n0.h_2) this.third).getClass();
                    c.b_2.b(operation.c_3.S, operation.a);
                    return;
                }
                return;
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
