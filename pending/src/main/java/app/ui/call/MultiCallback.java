/*
 * One callback object that implements many listener interfaces; its kind and its single target
 * decide what each call does. Menu callbacks forward to a MenuPresenter's callback, and onChanged
 * sets a DialogFragment's view as its dialog content. onActivityResult hands a result to the
 * earliest launched fragment, get builds a store or session client, and accept writes target into
 * a Parcel for a binder transaction. The SDP set callbacks complete a pending result, and the cue
 * methods describe a single cue event at time 0. Methods that use target cast it to their own
 * type, so an instance works only for the calls matching how it was built.
 */
package app.ui.call;

import android.content.Context;
import android.media.AudioAttributes;
import android.os.Parcel;
import android.util.Log;
import android.view.View;


import java.util.Collections;
import java.util.List;

import livekit.org.webrtc.SdpObserver;
import livekit.org.webrtc.SessionDescription;

import fragment.FragmentManager;
import fragment.ActivityResultRecord;
import fragment.DialogFragment;
import fragment.Fragment;

import menu.ActionMenuItem;
import menu.MenuBuilder;
import menu.MenuPresenterCallback;

import widget.MenuCallback;
import widget.MenuPresenter;

import activity.ActivityResult;
import activity.ActivityResultCallback;

import inject.Component;
import inject.ProviderCallback;

import app.ptt.ResultCallback;


import deferred.CompletableResult;
import deferred.ResultJob;

import remote.RemoteCall;

import subtitle.CueSource;

import util.Platform;

import media.AudioSpec;

import compat.AttributesCompat;

import binder.BaseProxy;
import binder.ParcelCodec;

import connection.RemoteClient;
import connection.RemoteProxy;

import data.ParcelData;

import app.ptt.ApiClient;
import service.ApiProxy;
import service.ApiService;
import service.ParcelHelper;
import service.ResultBinder;

import request.RequestData;

import context.ContextHolder;

import storage.LocalStore;

import session.SessionClient;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.Observer;
import kotlin.Unit;
import com.google.common.base.Preconditions;

public final class MultiCallback implements ProviderCallback, Observer, ActivityResultCallback, RemoteCall, MenuPresenterCallback, MenuCallback, CueSource, SdpObserver {
    /**
     * Selects the branch in accept (3 versus any other value) and in get (0 versus any other
     * value).
     */
    public final int kind;
    public final Object target;

    /**
     * The service argument is not stored. Kind 12 sends accept down its default branch with the
     * request data as target.
     */
    public MultiCallback(ApiService apiService, RequestData requestData) {
        this.kind = 12;
        this.target = requestData;
    }

    public MultiCallback(int i, Object obj) {
        this.kind = i;
        this.target = obj;
    }

    public MultiCallback(AudioSpec audioSpec) {
        this.kind = 9;
        // The attributes are built once from the spec and stored as target. The capture policy is
        // set only from SDK 29, and AttributesCompat is applied only from SDK 32.
        AudioAttributes.Builder builder = new AudioAttributes.Builder().setContentType(audioSpec.contentType).setFlags(0).setUsage(1);
        int sdkInt = Platform.SDK_INT;
        if (sdkInt >= 29) {
            builder.setAllowedCapturePolicy(audioSpec.capturePolicy);
        }
        if (sdkInt >= 32) {
            AttributesCompat.apply(builder);
        }
        this.target = builder.build();
    }

    // Rethrows any throwable without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable th) throws T {
        throw (T) th;
    }

    @Override
    public int nextIndex(long j) {
        if (j < 0) {
            return 0;
        }
        return -1;
    }

    @Override
    public void onCloseMenu(MenuBuilder menuBuilder, boolean z) {
        // A submenu close first closes the whole menu tree from its root. The presenter's
        // callback, if set, is then notified.
        if (menuBuilder instanceof ActionMenuItem) {
            ((ActionMenuItem) menuBuilder).parentMenu.getRootMenu().close(false);
        }
        MenuPresenterCallback menuPresenterCallback = ((MenuPresenter) this.target).callback;
        if (menuPresenterCallback != null) {
            menuPresenterCallback.onCloseMenu(menuBuilder, z);
        }
    }

    @Override
    public long timeAt(int i) {
        boolean z = true;
        if (i != 0) {
            z = false;
        }
        Preconditions.checkArgument(z);
        return 0L;
    }

    @Override
    public void onChanged(Object obj) {
        if ((LifecycleOwner) obj != null) {
            DialogFragment dialogFragment = (DialogFragment) this.target;
            if (dialogFragment.showsDialog) {
                View view = dialogFragment.requireView();
                if (view.getParent() == null) {
                    if (dialogFragment.dialog != null) {
                        if (FragmentManager.isLoggingEnabled(3)) {
                            Log.d("FragmentManager", "DialogFragment " + this + " setting the content view on " + dialogFragment.dialog);
                        }
                        dialogFragment.dialog.setContentView(view);
                        return;
                    }
                    return;
                }
                throw new IllegalStateException("DialogFragment can not be attached to a container view");
            }
        }
    }

    @Override
    public void accept(Object obj, Object obj2) {
        try {
            switch (this.kind) {
                case 3: {
                    com.google.android.gms.common.internal.a_2 client = (RemoteClient) obj;
                    ResultCallback resultCallback = (ResultCallback) obj2;
                    BaseProxy proxy = (RemoteProxy) client.q();
                    Parcel obtain = Parcel.obtain();
                    obtain.writeInterfaceToken(proxy.descriptor);
                    int i = ParcelCodec.VERSION;
                    ParcelData parcelData = (ParcelData) this.target;
                    // A leading int says whether data follows: 0 for a null target, or 1 followed
                    // by the ParcelData's own fields.
                    if (parcelData == null) {
                        obtain.writeInt(0);
                    } else {
                        obtain.writeInt(1);
                        parcelData.writeToParcel(obtain, 0);
                    }
                    try {
                        proxy.remote.transact(1, obtain, null, 1);
                    } finally {
                        obtain.recycle();
                    }
                    // The callback completes with null as soon as the transaction is sent, without
                    // reading any reply.
                    resultCallback.setResult(null);
                    return;
                }
                default: {
                    com.google.android.gms.common.internal.a_2 client = (ApiClient) obj;
                    ResultCallback resultCallback = (ResultCallback) obj2;
                    // Here the callback is not completed. It is wrapped in a binder that is
                    // written ahead of the request.
                    ResultBinder resultBinder = new ResultBinder(resultCallback, 1);
                    BaseProxy proxy = (ApiProxy) client.q();
                    RequestData requestData = (RequestData) this.target;
                    Parcel parcel = proxy.obtainData();
                    int i2 = ParcelHelper.VERSION;
                    parcel.writeStrongBinder(resultBinder);
                    ParcelHelper.writeParcelable(parcel, requestData);
                    proxy.transactOneway(parcel, 1);
                    return;
                }
            }
        } catch (Throwable th) {
            throw sneakyThrow(th);
        }
    }

    @Override
    public void onActivityResult(Object obj) {
        ActivityResult activityResult = (ActivityResult) obj;
        FragmentManager fragmentManager = (FragmentManager) this.target;
        ActivityResultRecord activityResultRecord = (ActivityResultRecord) fragmentManager.launchedFragments.pollFirst();
        if (activityResultRecord != null) {
            com.google.firebase.messaging.t_2 fragmentStore = fragmentManager.fragmentStore;
            String str = activityResultRecord.who;
            Fragment fragment = fragmentStore.n(str);
            if (fragment == null) {
                Log.w("FragmentManager", "Activity result delivered for unknown Fragment " + str);
                return;
            } else {
                fragment.onActivityResult(activityResultRecord.requestCode, activityResult.resultCode, activityResult.data);
                return;
            }
        }
        Log.w("FragmentManager", "No Activities were started for result for " + this);
    }

    @Override
    public List cuesAt(long j) {
        // Time 0 or later returns the target list, while earlier times get an empty list: time -5
        // gives empty, time 0 gives target.
        if (j >= 0) {
            return (List) this.target;
        }
        return Collections.EMPTY_LIST;
    }

    @Override
    public int count() {
        return 1;
    }

    @Override
    public Object get() {
        switch (this.kind) {
            case 0:
                return new LocalStore((Context) ((ContextHolder) this.target).context);
            default:
                com.google.firebase.messaging.i_2 options = new com.google.firebase.messaging.i_2(7);
                return new SessionClient((Component) this.target, options);
        }
    }

    @Override
    public boolean onOpenSubMenu(MenuBuilder menuBuilder) {
        MenuPresenter menuPresenter = (MenuPresenter) this.target;
        if (menuBuilder == menuPresenter.menu) {
            return false;
        }
        ((ActionMenuItem) menuBuilder).item.getClass();
        // These getClass calls act as null checks: they throw NullPointerException if the item or
        // the presenter is null.
        menuPresenter.getClass();
        MenuPresenterCallback menuPresenterCallback = menuPresenter.callback;
        if (menuPresenterCallback != null) {
            return menuPresenterCallback.onOpenSubMenu(menuBuilder);
        }
        return false;
    }

    /**
     * Creation results are ignored; only the set callbacks complete target.
     */
    @Override // livekit.org.webrtc.SdpObserver
    public void onCreateFailure(String str) {
    }

    @Override // livekit.org.webrtc.SdpObserver
    public void onCreateSuccess(SessionDescription sessionDescription) {
    }

    /**
     * The failure text is wrapped in an IllegalStateException and completes the pending result
     * exceptionally.
     */
    @Override // livekit.org.webrtc.SdpObserver
    public void onSetFailure(String str) {
        ((ResultJob) (CompletableResult) this.target).completeExceptionally(new IllegalStateException(str));
    }

    /**
     * A successful set completes the pending result with Unit.
     */
    @Override // livekit.org.webrtc.SdpObserver
    public void onSetSuccess() {
        ((ResultJob) (CompletableResult) this.target).complete(Unit.INSTANCE);
    }
}
