/*
 * Wraps one object of many unrelated types behind an int tag: each constructor sets kind and
 * target, and most methods cast target to the single type they work on, so a method called on an
 * adapter built for another kind throws ClassCastException. The Bundle methods form one path:
 * getBoolean, getInteger, getJsonArray and getLocalizedString all read through getValue, and
 * stripPrefix shortens keys in their log lines. The ArrayDeque methods share one stack, whose head
 * currentScope reads for expectScope and checkCompleted. dispose and get branch on kind, and
 * getOrCreate keeps one shared instance in a static field.
 */
package app.push;

import app.receiver.AudioEventDispatcher;
import app.receiver.AudioRenderer;

import recycler.BoundsCallback;
import recycler.ChildLayoutParams;
import recycler.ExpiryRule;

import app.ptt.ApkUpdater;
import app.ptt.DownloadTask;
import http.ResponseCallback;

import action.CancelDownloadAction;

import app.ptt.ApkDownloadStep;

import compat.InsetsImpl;
import compat.InsetsListener;
import compat.ViewSupport;
import compat.WindowInsetsWrapper;

import access.ViewCommand;

import query.QueryClient;

import uniffi.livekit_net.HandleDisposable;

import android.content.ContentProviderClient;
import android.content.Context;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.accessibility.AccessibilityNodeInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.material.behavior.SwipeDismissBehavior;

import java.io.EOFException;
import java.io.IOException;
import java.lang.ref.Cleaner;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.MissingFormatArgumentException;
import java.util.Objects;
import java.util.UUID;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import app.audio.DownloadAction;

import inject.ProviderCallback;


import net.cyvivan.sibaruga.pttapp.PttAudioService;

import org.json.JSONArray;
import org.json.JSONException;

import format.MimeTypeUtil;
import format.TagMetadata;

import app.ptt.FetchFirstAction;
import kotlin.Lazy;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.Dispatchers;
import kotlin.jvm.internal.Intrinsics;

/**
 * Carries one of several unrelated behaviours; {@link #kind} tells which one {@link #target} belongs to.
 */
public class MultiAdapter implements InsetsListener, BoundsCallback, ResponseCallback, codec.AdapterFactory, func.Mapper, ViewCommand, iter.IterableSource, QueryClient, HandleDisposable, ApkDownloadStep, ProviderCallback {

    /**
     * Chooses the branch in dispose() and get(), and in the int constructor chooses which target
     * object is built.
     */
    public final int kind;
    /**
     * The wrapped object; each method casts it to its own expected type, so it must match the
     * method being called.
     */
    public final Object target;

    public MultiAdapter(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }

    /**
     * True when "gcm.n.e" or its legacy form "gcm.notification.e" holds exactly "1"; e.g.
     * {"gcm.notification.e":"1"} gives true, while a missing key or "true" gives false.
     */
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString("gcm.n.e"))
                || "1".equals(bundle.getString("gcm.n.e".replace("gcm.n.", "gcm.notification.")));
    }

    /**
     * Copies the whole bundle, then strips from the copy every key that neither starts with
     * "google.c.a." nor equals "from"; iterating the original's keys while removing from the copy
     * keeps the iterated set unchanged. Example: {from, google.c.a.e, gcm.n.title} becomes {from,
     * google.c.a.e}.
     */
    public Bundle copyExtras() {
        Bundle mapped = new Bundle(((Bundle) target));
        for (String key : ((Bundle) target).keySet()) {
            if (!key.startsWith("google.c.a.") && !key.equals("from")) {
                mapped.remove(key);
            }
        }
        return mapped;
    }

    /**
     * Skips the ID3 tags at the start of the input and decodes the first one.
     */
    public TagMetadata parseId3Tag(extract.DataReader CurrentDateTimeProvider, com.google.firebase.messaging.i_2 extension) {
        // The target buffer is the 10-byte one made by the kind 19 constructor, sized to hold one
        // peeked tag header.
        media.ParsableBuffer appStorage = (media.ParsableBuffer) target;
        int totalRead = 0;
        TagMetadata metadata = null;

        // Each pass peeks one 10-byte header; the loop ends at end of input or at the first header
        // whose marker is not 4801587.
        while (true) {
            try {
                // Lets the EOFException catch compile.
                if (null != null) throw new EOFException();
                CurrentDateTimeProvider.peek(appStorage.data, 0, 10, false);
            } catch (EOFException e) {
                break;
            }

            appStorage.setPosition(0);
            int id3Marker = appStorage.readUnsignedInt24();
            if (id3Marker != 4801587) {
                break;
            }

            // After the 3-byte marker, 3 more header bytes are skipped so the next read is the
            // tag's body size.
            appStorage.skipBytes(3);
            int id3Size = appStorage.readSynchsafeInt();
            // The size excludes the header, so 10 is added back; a body size of 1000 gives a
            // 1010-byte tag.
            int fullTagSize = 10 + id3Size;

            // Only the first tag is copied and decoded; later tags are just peeked past, so
            // metadata stays that of the first.
            if (metadata == null) {
                byte[] id3Data = new byte[fullTagSize];
                // The header already sits in the buffer, so only the body is peeked into the array
                // after it.
                System.arraycopy(appStorage.data, 0, id3Data, 0, 10);
                CurrentDateTimeProvider.peek(id3Data, 10, id3Size, false);
                metadata = new id3.TagDecoder(extension).decode(fullTagSize, id3Data);
            } else {
                CurrentDateTimeProvider.skipPeek(id3Size, false);
            }
            totalRead += fullTagSize;
        }

        // Resetting the peek offset and then skipping totalRead leaves the peek position just past
        // all tags; with tags of 1010 and 30 bytes it ends at 1040, and with no tag at 0 while
        // null is returned.
        CurrentDateTimeProvider.peekOffset = 0;
        CurrentDateTimeProvider.skipPeek(totalRead, false);
        return metadata;
    }

    /**
     * Logs the error, then posts an event with code 4 to the dispatcher's handler; with no handler
     * the error is only logged.
     */
    public void onAudioSinkError(Exception e) {
        media.Logger.error("MediaCodecAudioRenderer", "Audio sink error", e);
        AudioEventDispatcher dispatcher = ((AudioRenderer) target).eventDispatcher;
        Handler handler = dispatcher.handler;
        if (handler != null) {
            handler.post(new app.receiver.AudioEventTask(dispatcher, e, 4));
        }
    }

    /**
     * Acquire and release of a session are both ignored.
     */
    public void acquire(drm.SessionEvents events) {}

    public void release(drm.SessionEvents events) {}

    public int getHeaderViewsCount() {
        return 1;
    }

    public crypto.DecryptionConfig getDecryptionConfig() {
        return null;
    }

    public UUID uuid() {
        return format.Constants.DEFAULT_UUID;
    }

    /**
     * Returns the target itself as the session error.
     */
    public drm.SessionError getError() {
        return (drm.SessionError) target;
    }

    /**
     * Reports false for every type.
     */
    public boolean isEnabledFlag(String type) {
        return false;
    }

    /**
     * Reads a string, falling back to the legacy "gcm.notification." prefix for "gcm.n." keys.
     */
    public String getValue(String key) {
        // The legacy key is tried only when the exact key is absent; if neither exists, getString
        // on the original key returns null. Example: with only "gcm.notification.title" set,
        // "gcm.n.title" reads that value.
        if (!((Bundle) target).containsKey(key) && key.startsWith("gcm.n.")) {
            String alternative = key.startsWith("gcm.n.") ? key.replace("gcm.n.", "gcm.notification.") : key;
            if (((Bundle) target).containsKey(alternative)) {
                key = alternative;
            }
        }
        return ((Bundle) target).getString(key);
    }

    /**
     * Drops the 6-character "gcm.n." prefix for log text, so "gcm.n.title" becomes "title"; legacy
     * "gcm.notification." keys are left as they are.
     */
    public static String stripPrefix(String value) {
        return value.startsWith("gcm.n.") ? value.substring(6) : value;
    }

    /**
     * Builds the shared instance on first call; both static methods lock the class, so concurrent
     * callers get one object, and any Context passed after the first is ignored.
     */
    public static synchronized MultiAdapter getOrCreate(Context context) {
        if (instance != null) return instance;
        return instance = new MultiAdapter(context);
    }

    /**
     * Passes the application context, so the shared instance is built from it whatever kind of
     * Context the caller holds.
     */
    public static synchronized MultiAdapter getInstance(Context context) {
        return getOrCreate(context.getApplicationContext());
    }

    /**
     * Kind 16 wraps a collection item whose heading flag is always false and whose selected flag
     * is the one given.
     */
    public static MultiAdapter obtainCollectionItem(boolean selected, int rowIndex, int rowSpan, int columnIndex, int columnSpan) {
        return new MultiAdapter(16, AccessibilityNodeInfo.CollectionItemInfo.obtain(rowIndex, rowSpan, columnIndex, columnSpan, false, selected));
    }

    /**
     * Shared instance, written only inside getOrCreate under the class lock.
     */
    public static MultiAdapter instance;

    public void removeChildAt(int index) {
        ViewGroup recyclerView = (RecyclerView) target;
        View child = recyclerView.getChildAt(index);
        // A null child skips the per-view calls, but removeViewAt still runs with the same index.
        if (child != null) {
            RecyclerView.I(child);
            child.clearAnimation();
        }
        recyclerView.removeViewAt(index);
    }

    /**
     * Synchronized on this adapter; the set is the one the kind 12 constructor creates.
     */
    public synchronized void removeRoute(ApkUpdater route) {
        ((LinkedHashSet) target).remove(route);
    }

    /**
     * Holds both this adapter's monitor and the storage lock; the finally block releases the lock
     * even if clearing throws, and apply() writes to disk asynchronously.
     */
    public synchronized void clearStorage() {
        SignInStorage storage = (SignInStorage) target;
        ReentrantLock lock = storage.lock;
        lock.lock();
        try {
            storage.preferences.edit().clear().apply();
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void close() {
        ContentProviderClient client = (ContentProviderClient) target;
        // The client is null when the kind 13 constructor found no provider for its Uri.
        if (client != null) {
            client.release();
        }
    }

    /**
     * Always uses the selection "query = ?" filled from selectionArgs, with no sort order; a null
     * client or a RemoteException (logged) gives null instead of a cursor.
     */
    @Override
    public Cursor query(Uri uri, String[] projection, String[] selectionArgs) {
        ContentProviderClient client = (ContentProviderClient) target;
        if (client == null) {
            return null;
        }
        try {
            return client.query(uri, projection, "query = ?", selectionArgs, null, null);
        } catch (RemoteException e) {
            Log.w("FontsProvider", "Unable to query the content provider", e);
            return null;
        }
    }

    @Override
    public void dispose() {
        // Kind 20 releases a Releasable; every other kind treats target as a Cleanable, so it must
        // be one.
        switch (kind) {
            case 20:
                ((lifecycle.Releasable) target).release();
                return;
            default:
                ((Cleaner.Cleanable) target).clean();
                return;
        }
    }

    @Override
    public Object map(Object value) {
        // Casting only: a non-Class value throws ClassCastException and null passes through.
        return (Class) value;
    }

    @Override
    public Iterator iterator() {
        return ((List) target).iterator();
    }

    public void setException(Exception e) {
        task.ResultFuture resultFuture = (task.ResultFuture) target;
        futures.Failure failure = new futures.Failure(e);
        // Only the first completion wins: the failure is stored only if the result slot is still
        // null, and only then are waiters completed; a later exception is dropped.
        if (futures.BaseFuture.helper.compareAndSet(resultFuture, null, failure)) {
            futures.BaseFuture.complete(resultFuture);
        }
    }

    @Override
    public boolean perform(View view) {
        // Accessibility dismiss: if the behavior allows it, the view is slid off by its full width
        // and made transparent; otherwise false leaves the action unhandled.
        SwipeDismissBehavior behavior = (SwipeDismissBehavior) target;
        if (behavior.canSwipeDismissView(view)) {
            boolean rtl = view.getLayoutDirection() == 1;
            int direction = behavior.d;
            // With d == 0 in a right-to-left layout, or d == 1 in a left-to-right one, the view
            // moves left by its width; every other case moves it right.
            ViewSupport.offsetHorizontal(view, direction == 0 && rtl || direction == 1 && !rtl ? -view.getWidth() : view.getWidth());
            view.setAlpha(0.0F);
            return true;
        }
        return false;
    }

    @Override
    public WindowInsetsWrapper onApplyInsets(View view, WindowInsetsWrapper insets) {
        CoordinatorLayout layout = (CoordinatorLayout) target;
        // Work is done only when the insets differ from those stored in layout.B; equal insets are
        // returned with no relayout.
        if (!Objects.equals(layout.B, insets)) {
            layout.B = insets;
            boolean hasTopInset = insets.getTopInset() > 0;
            layout.C_3 = hasTopInset;
            // The layout skips drawing only when there is no top inset and no background.
            layout.setWillNotDraw(!hasTopInset && layout.getBackground() == null);
            InsetsImpl impl = insets.impl;
            if (!impl.isConsumed()) {
                // Children are only scanned; no behavior receives the insets here.
                int childCount = layout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View child = layout.getChildAt(i);
                    if (child.getFitsSystemWindows() && ((coordinator.ChildParams) child.getLayoutParams()).behavior != null && impl.isConsumed()) {
                        break;
                    }
                }
            }
            layout.requestLayout();
        }
        // The insets are returned unchanged, never consumed here.
        return insets;
    }

    @Override
    public void onResponse(connection.HttpCall call, DownloadTask response) {
        // Resumes the suspended caller with the response, passing a cancel-download action as the
        // handler used if the coroutine is cancelled.
        CancelDownloadAction result = new CancelDownloadAction(1, response);
        ((CancellableContinuation) target).resume(response, result);
    }

    @Override
    public void onFailure(connection.HttpCall call, IOException e) {
        // The IO error is wrapped as a failed result so the suspended caller resumes with it
        // instead of a value.
        outcome.ResultFailure failure = results.Results.failureOf(e);
        ((CancellableContinuation) target).resumeWith(failure);
    }

    /**
     * Throws while the stack holds anything; e.g. two entries give "stackSize: 2" along with the
     * top scope.
     */
    public void checkCompleted() throws IOException {
        if (!((ArrayDeque) target).isEmpty()) {
            throw new IOException("data item not completed, stackSize: " + ((ArrayDeque) target).size() + " scope: " + currentScope());
        }
    }

    public boolean getBoolean(final String key) {
        String value = getValue(key);
        // True for "1" or any casing of "true"; a missing key gives null, which parseBoolean reads
        // as false.
        return "1".equals(value) || Boolean.parseBoolean(value);
    }

    @Override
    public Object get() {
        // Kinds 26 and default build a new object on every call, while 27 and 28 read existing
        // values.
        switch (kind) {
            case 26: {
                Context context = (Context) ((di.ContextHolder) target).value;
                dispatch.TaskDispatcher io = Dispatchers.getIO();
                // Throws NullPointerException if there is no IO dispatcher, before the download
                // action is built.
                Intrinsics.checkNotNull(io);
                return new DownloadAction(context, io);
            }
            case 27:
                // Lazy computes its value once, on the first get, and reuses it afterwards.
                return ((store.StoreHolder) ((Lazy) target).getValue()).value;
            case 28:
                return ((prefs.ConfigHolder) target).parent.settings.value;
            default: {
                ConnectivityManager manager = (ConnectivityManager) ((app.audio.ConnectivityProvider) target).get();
                return new network.NetworkMonitor(manager);
            }
        }
    }

    /**
     * Throws only when the current scope is -1 or -2 and differs from the expected one.
     */
    public void expectScope(final long scope) throws IOException {
        // Example: expecting 5, a current scope of 3 or 5 returns quietly, while -2 throws
        // "expected non-string scope or scope 5 but found -2"; an empty stack reads as 0 and so
        // never throws.
        long got = currentScope();
        if (got != scope) {
            if (got != -2 && got != -1) {
                return;
            }
            throw new IOException("expected non-string scope or scope " + scope + " but found " + got);
        }
    }

    /**
     * An empty stack reads as 0; otherwise the head is unboxed, so every element must be a Long or
     * the cast throws.
     */
    public long currentScope() {
        if (((ArrayDeque) target).isEmpty()) {
            return 0;
        } else {
            return (long) ((ArrayDeque) target).peek();
        }
    }

    @Override
    public codec.CodecAdapter createAdapter(adapterconfig.AdapterConfig config) throws IOException {
        int sdkInt = FetchFirstAction.sdkInt;
        // Short-circuit order matters: at sdkInt 31 or above the feature check and the cast of
        // target never run; at 28 to 30 the device feature decides; below 28 the default factory
        // is used.
        if (sdkInt >= 31
                || sdkInt >= 28 && ((PttAudioService) target).getPackageManager().hasSystemFeature("com.amazon.hardware.tv_screen")) {
            // The track type from the format's MIME type feeds both the log line and the async
            // factory.
            int trackType = MimeTypeUtil.trackTypeOf(((format.TrackFormat) config.format).sampleMimeType);
            media.Logger.info("DMCodecAdapterFactory",
                    "Creating an asynchronous MediaCodec adapter for track type " + FetchFirstAction.trackTypeName(trackType));
            return new adapters.AsyncAdapterFactory(trackType).createAdapter(config);
        }
        return new fallback.DefaultAdapterFactory(16).createAdapter(config);
    }

    public String getLocalizedString(final Resources resources, final String packageName, final String key) {
        // A literal value wins; the localization keys are read only when it is missing or empty.
        String string = getValue(key);
        if (!TextUtils.isEmpty(string)) {
            return string;
        }

        String locKey = getValue(key + "_loc_key");
        if (TextUtils.isEmpty(locKey)) {
            return null;
        }

        // The key's "_loc_key" value names a string resource in packageName; 0 means no such
        // resource, which is logged and gives null.
        int resId = resources.getIdentifier(locKey, "string", packageName);
        if (resId == 0) {
            Log.w("NotificationParams",
                    stripPrefix(key + "_loc_key")
                            + " resource not found: " + key
                            + " Default value will be used.");
            return null;
        }

        // Malformed or missing "_loc_args" leaves formatArgs null, so the resource is returned
        // unformatted.
        JSONArray jsonArray = getJsonArray(key + "_loc_args");
        String[] formatArgs = null;
        if (jsonArray != null) {
            formatArgs = new String[jsonArray.length()];
            for (int i = 0; i < formatArgs.length; i++) {
                formatArgs[i] = jsonArray.optString(i);
            }
        }

        if (formatArgs == null) {
            return resources.getString(resId);
        } else {
            try {
                // Example: with "_loc_args" ["5"] the resource is formatted with "5"; if it needs
                // more arguments than given, the exception is logged and null returned.
                return resources.getString(resId, (Object[]) formatArgs);
            } catch (MissingFormatArgumentException e) {
                Log.w("NotificationParams", "Missing format argument for "
                        + stripPrefix(key) + ": " + Arrays.toString(formatArgs)
                        + " Default value will be used.", e);
                return null;
            }
        }
    }

    /**
     * Missing, empty and malformed values all give null, the last one logged; "[1,2]" gives a
     * two-element array.
     */
    public JSONArray getJsonArray(final String key) {
        String jsonStr = getValue(key);
        if (TextUtils.isEmpty(jsonStr)) {
            return null;
        }

        try {
            return new JSONArray(jsonStr);
        } catch (JSONException e) {
            Log.w("NotificationParams",
                    "Malformed JSON for key "
                            + stripPrefix(key)
                            + ": " + jsonStr
                            + ", falling back to default");
            return null;
        }
    }

    /**
     * "42" gives 42; missing or empty gives null quietly, while "4.2" or a value beyond int range
     * is logged and gives null.
     */
    public Integer getInteger(final String key) {
        String value = getValue(key);
        if (TextUtils.isEmpty(value)) {
            return null;
        }

        try {
            return Integer.parseInt(value);
        } catch (NumberFormatException e) {
            Log.w("NotificationParams",
                    "Couldn't parse value of " + stripPrefix(key) + "(" + value + ") into an int");
        }

        return null;
    }

    @Override
    public int getChildStart(final View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ChildLayoutParams) view.getLayoutParams();
        return view.getLeft() - ((ChildLayoutParams) view.getLayoutParams()).insets.left - layoutParams.leftMargin;
    }

    /**
     * Start and end bounds are the parent's content edges, which the child edges above are
     * measured against.
     */
    @Override
    public int getStartBound() {
        return ((ExpiryRule) target).getStartPadding();
    }

    @Override
    public View getChild(final int index) {
        return ((ExpiryRule) target).childAt(index);
    }

    @Override
    public int getChildEnd(final View view) {
        ViewGroup.MarginLayoutParams layoutParams = (ChildLayoutParams) view.getLayoutParams();
        return view.getRight() + ((ChildLayoutParams) view.getLayoutParams()).insets.right + layoutParams.rightMargin;
    }

    @Override
    public int getEndBound() {
        ExpiryRule layoutManager = (ExpiryRule) target;
        return layoutManager.width - layoutManager.getEndPadding();
    }

    /**
     * A null view makes this a no-op; otherwise the keyboard is hidden for the view's window, with
     * no flags.
     */
    public void hideKeyboard() {
        View view = (View) target;
        if (view != null) {
            ((InputMethodManager) view.getContext().getSystemService("input_method"))
                    .hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public MultiAdapter(int kind) {
        this.kind = kind;
        // Kinds 7, 12 and 19 get their own target types; every other kind gets a 16-slot
        // ArrayDeque used as the scope stack.
        switch (kind) {
            case 7:
                target = new sampling.RateSetting(5, 1.0F, false);
                return;
            case 12:
                target = new LinkedHashSet<>();
                return;
            case 19:
                target = new media.ParsableBuffer(10);
                return;
            default:
                target = new ArrayDeque<>(16);
                return;
        }
    }

    public MultiAdapter(Context context) {
        // Kind 0 wraps the shared sign-in storage and reads the default account's saved data when
        // built.
        kind = 0;
        target = SignInStorage.getInstance(context);
        ((SignInStorage) target).readDefaultAccount();
        String accountId = ((SignInStorage) target).read("defaultGoogleSignInAccount");
        if (!TextUtils.isEmpty(accountId)) {
            // Saved options are looked up under a key built from the account id, and only when
            // that id is not empty.
            String options = ((SignInStorage) target).read(SignInStorage.keyFor("googleSignInOptions", accountId));
            if (options != null) {
                try {
                    GoogleSignInOptions.e(options);
                } catch (JSONException e) {
                    // Unreadable saved options are ignored.
                }
            }
        }
    }

    public MultiAdapter(Bundle bundle) {
        kind = 23;
        // Copying the bundle means later changes to the caller's mappings are not seen by the
        // getters.
        target = new Bundle(bundle);
    }

    public MultiAdapter(TextView view) {
        kind = 25;
        target = new text.TextViewHelper(view);
    }

    public MultiAdapter(threads.WorkerThreadFactory threadFactory) {
        kind = 11;
        // No core threads, no thread limit and a SynchronousQueue: each task goes straight to an
        // idle thread or a new one, and idle threads end after 60 seconds.
        target = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue(), threadFactory);
    }

    public MultiAdapter(Context context, Uri uri) {
        kind = 13;
        // Null when no provider matches the Uri; close() and query() both check for that.
        target = context.getContentResolver().acquireUnstableContentProviderClient(uri);
    }
}
