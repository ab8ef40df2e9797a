/*
 * Tracks whether a phone call is in progress and reports changes to a listener. startListening()
 * posts pollTask on the main looper and registers one call-state listener per SIM subscription,
 * each tied to an index key in callStates. updateCallState() merges those per-index states with
 * the telecom in-call flag and the audio mode into one boolean. It calls the listener only when
 * that boolean differs from lastCallActive. stopListening() cancels polling, unregisters listeners
 * and clears all state, so a later start begins fresh.
 */
package app.ptt;

import android.content.Context;
import android.media.AudioManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.telecom.TelecomManager;
import android.telephony.PhoneStateListener;
import android.telephony.SubscriptionInfo;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import androidx.core.content.ContextCompat;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;
import kotlin.jvm.internal.Intrinsics;
import kotlin.ranges.IntProgressionIterator;

import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class PhoneStateMonitor {
    public final PttAudioService service;
    public final PttAudioDelegate listener;
    /**
     * Holds (TelephonyManager, CallStateListener) pairs whose registration succeeded; these are
     * what stopListening unregisters. An empty list is what lets startListening register again.
     */
    public final ArrayList managers;
    /**
     * Maps a manager's list index to its last known call state and is seeded with 0 for each
     * index.
     */
    public final LinkedHashMap callStates;
    public final Handler mainHandler;
    public final DeferredWorkRunnable pollTask;
    /**
     * Null means nothing has been reported yet, so the first updateCallState always notifies.
     */
    public Boolean lastCallActive;
    /**
     * Keeps pollTask from being posted twice while monitoring runs.
     */
    public boolean scanning;

    public PhoneStateMonitor(PttAudioService service, PttAudioDelegate listener) {
        this.service = service;
        this.listener = listener;
        this.managers = new ArrayList<>();
        this.callStates = new LinkedHashMap<>();
        this.mainHandler = new Handler(Looper.getMainLooper());
        this.pollTask = new DeferredWorkRunnable(4, this);
    }

    /**
     * A call counts as active when any subscription rings or is off hook, the telecom
     * service reports a call, or the audio mode is in-call / in-communication.
     */
    public static final void updateCallState(PhoneStateMonitor phoneStateMonitor) {
        Context service = phoneStateMonitor.service;
        // 0 is PERMISSION_GRANTED; without the permission the telecom check is skipped and counts
        // as no call.
        int permission = ContextCompat.checkSelfPermission(service, "android.permission.READ_PHONE_STATE");
        boolean z = true;
        Object none = null;
        boolean z2;
        if (permission == 0) {
            Object inCallResult;
            try {
                Object systemService = service.getSystemService("telecom");
                TelecomManager telecomManager = systemService instanceof TelecomManager ? (TelecomManager) systemService : null;
                // Any throwable from the lookup or from isInCall is captured rather than thrown,
                // so the audio-mode and per-subscription checks still run.
                inCallResult = telecomManager != null && telecomManager.isInCall();
            } catch (Throwable th) {
                inCallResult = ResultKt.createFailure(th);
            }
            Boolean fallback = Boolean.FALSE;
            // A Result.Failure result is replaced by false.
            z2 = (Boolean) (inCallResult instanceof Result.Failure ? fallback : inCallResult);
        } else {
            z2 = false;
        }
        Object modeResult;
        try {
            Object systemService2 = service.getSystemService("audio");
            AudioManager audioManager = systemService2 instanceof AudioManager ? (AudioManager) systemService2 : null;
            if (audioManager != null) {
                modeResult = audioManager.getMode();
            } else {
                modeResult = null;
            }
        } catch (Throwable th2) {
            modeResult = ResultKt.createFailure(th2);
        }
        Integer num = (Integer) (!(modeResult instanceof Result.Failure) ? modeResult : none);
        // A missing audio manager or a Result.Failure result is treated as mode 0. Modes 2 and 3 are
        // in-call and in-communication.
        int iIntValue = num != null ? num : 0;
        // Finding a state of 1 or 2 breaks out with z still true and skips the fallback. Example:
        // states {0:0, 1:2} count as active even at audio mode 0. Otherwise z becomes false only
        // when telecom reports no call and the mode is neither 2 nor 3. For example, mode 3 with
        // all states idle still counts as active.
        Collection collectionValues = phoneStateMonitor.callStates.values();
        check: {
            if (!collectionValues.isEmpty()) {
                Iterator it = collectionValues.iterator();
                while (it.hasNext()) {
                    int iIntValue2 = ((Number) it.next()).intValue();
                    if (iIntValue2 == 1 || iIntValue2 == 2) {
                        break check;
                    }
                }
            }
            if (!z2 && iIntValue != 2 && iIntValue != 3) {
                z = false;
            }
        }
        // Example: with lastCallActive null and z false the listener receives false; a later
        // identical result makes no call.
        if (!Intrinsics.areEqual(phoneStateMonitor.lastCallActive, z)) {
            phoneStateMonitor.lastCallActive = z;
            Boolean value = z;
            phoneStateMonitor.listener.invoke(value);
        }
    }

    /**
     * Repeated calls neither re-post pollTask nor re-register while managers is non-empty. Without
     * READ_PHONE_STATE or a TelephonyManager nothing is registered, so a later call tries again.
     */
    public final void startListening() {
        if (!this.scanning) {
            this.scanning = true;
            this.mainHandler.post(this.pollTask);
        }
        ArrayList managers = this.managers;
        if (managers.isEmpty()) {
            Context service = this.service;
            if (ContextCompat.checkSelfPermission(service, "android.permission.READ_PHONE_STATE") == 0) {
                Object systemService = service.getSystemService("phone");
                TelephonyManager telephonyManager = systemService instanceof TelephonyManager ? (TelephonyManager) systemService : null;
                if (telephonyManager != null) {
                    List list;
                    // createForSubscriptionId needs API 24; below that only the default manager is
                    // used.
                    if (Build.VERSION.SDK_INT >= 24) {
                        // One manager per active subscription, or the default one
                        Object result;
                        try {
                            Object subscriptionService = service.getSystemService("telephony_subscription_service");
                            SubscriptionManager subscriptionManager = subscriptionService instanceof SubscriptionManager ? (SubscriptionManager) subscriptionService : null;
                            Iterable subscriptions;
                            if (subscriptionManager != null) {
                                subscriptions = subscriptionManager.getActiveSubscriptionInfoList();
                            } else {
                                subscriptions = null;
                            }
                            if (subscriptions == null) {
                                subscriptions = EmptyList.INSTANCE;
                            }
                            ArrayList perSubscription = new ArrayList<>(CollectionsKt.collectionSizeOrDefault(subscriptions, 10));
                            result = perSubscription;
                            for (SubscriptionInfo info : (Iterable<SubscriptionInfo>) subscriptions) {
                                perSubscription.add(telephonyManager.createForSubscriptionId(info.getSubscriptionId()));
                            }
                            // With no active subscriptions the default manager is used alone. Any
                            // throwable here also falls back to it through the Result.Failure
                            // check below.
                            if (perSubscription.isEmpty()) {
                                result = CollectionsKt.listOf(telephonyManager);
                            }
                        } catch (Throwable th) {
                            result = ResultKt.createFailure(th);
                        }
                        List single = CollectionsKt.listOf(telephonyManager);
                        list = (List) (result instanceof Result.Failure ? single : result);
                    } else {
                        list = CollectionsKt.listOf(telephonyManager);
                    }
                    // Each index is seeded with 0 (idle) before registering, so updateCallState
                    // counts every manager before its first callback. Example: two subscriptions
                    // give keys 0 and 1, both 0.
                    Iterator it = CollectionsKt.getIndices(list).iterator();
                    int iIntValue;
                    while (true) {
                        boolean hasNext = ((IntProgressionIterator) it).hasNext();
                        iIntValue = 0;
                        if (!hasNext) {
                            break;
                        }
                        Integer index = ((IntProgressionIterator) it).nextInt();
                        this.callStates.put(index, 0);
                    }
                    for (Object item : list) {
                        int i = iIntValue + 1;
                        if (iIntValue < 0) {
                            CollectionsKt.throwIndexOverflow();
                            throw null;
                        }
                        TelephonyManager telephonyManager2 = (TelephonyManager) item;
                        // Each listener gets its list index, which is the same key seeded in
                        // callStates.
                        CallStateListener callStateListener = new CallStateListener(this, iIntValue);
                        Object listenResult;
                        try {
                            // 32 is LISTEN_CALL_STATE. A manager whose registration throws is left
                            // out of managers, but its callStates entry stays at 0.
                            telephonyManager2.listen(callStateListener, 32);
                            listenResult = Unit.INSTANCE;
                        } catch (Throwable th) {
                            listenResult = ResultKt.createFailure(th);
                        }
                        if (!(listenResult instanceof Result.Failure)) {
                            managers.add(new Pair(telephonyManager2, callStateListener));
                        }
                        iIntValue = i;
                    }
                    return;
                }
            }
        }
    }

    public final void stopListening() {
        this.scanning = false;
        // Drops the posted poll so no update runs after stopping.
        this.mainHandler.removeCallbacks(this.pollTask);
        ArrayList managers = this.managers;
        for (Pair pair : (ArrayList<Pair>) managers) {
            TelephonyManager telephonyManager = (TelephonyManager) pair.getFirst();
            PhoneStateListener phoneStateListener = (PhoneStateListener) pair.getSecond();
            try {
                // 0 is LISTEN_NONE. Failures are ignored so the remaining managers still get
                // unregistered.
                telephonyManager.listen(phoneStateListener, 0);
            } catch (Throwable th) {
                ResultKt.createFailure(th);
            }
        }
        managers.clear();
        this.callStates.clear();
        // Resetting to null makes the first update after a restart notify the listener again.
        this.lastCallActive = null;
    }
}
