/*
 * Runs one of several tasks, chosen by kind, against a single target object. Most branches cast
 * target and make one call on it. Case 2 decodes a bitmap resource into a static cache. Case 3
 * runs a redraw pass for an image loader: it finds the visible image views, cancels loads whose
 * keys are off screen, and then, for each bound view, clears it, fills it from cache, shows status
 * text or starts a coroutine load. Kinds without a listed task throw
 * UnsupportedOperationException.
 */
package app.tasks;



import app.ptt.ThumbnailRenderer;
import app.ptt.PresentationImageLoader;
import app.ptt.SoundCuePlayer;
import app.ptt.ChatImageAttachment;
import app.ptt.MessengerClient;
import app.ptt.ImageBinding;
import app.ptt.BitmapLoadJob;
import app.ptt.ImageLoader;
import app.ptt.AudioRouteMonitor;
import app.ptt.ChannelCallbacks;
import app.ptt.AudioPipeline;

import android.app.Activity;
import android.app.Application;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.os.SystemClock;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.drawerlayout.widget.DrawerLayout;

import com.google.android.material.carousel.CarouselLayoutManager;
import com.google.android.material.sidesheet.SideSheetBehavior;
import app.ptt.PlayerEffectRow;


import java.lang.reflect.Method;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;


import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleCoroutineScope;
import androidx.lifecycle.LifecycleOwnerKt;
import androidx.lifecycle.LifecycleRegistry;
import androidx.lifecycle.ProcessLifecycleOwner;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.Job;

public final class TaskRunnable implements Runnable {
    /**
     * Picks the branch in run; each kind expects one target type, and a mismatched target fails
     * with ClassCastException.
     */
    public final int kind;
    public final Object target;

    public TaskRunnable(int kind, Object target) {
        this.kind = kind;
        this.target = target;
    }


    @Override
    public final void run() {
        int otherGravity = 5;
        int childIndex = 0;
        // Stays null unless case 5 finds that the layout's parent is a ScrollView.
        ScrollView scrollParent = null;
        switch (this.kind) {
            case 0:
                // Kinds 0, 1 and 13 through 28, and any value not listed, throw instead of doing
                // work.
                throw new UnsupportedOperationException("library-internal case 0");
            case 1:
                throw new UnsupportedOperationException("library-internal case 1");
            case 2:
                ThumbnailRenderer renderer = (ThumbnailRenderer) this.target;
                try {
                    BitmapFactory.Options options = new BitmapFactory.Options();
                    // inScaled false keeps the decoded bitmap at the resource's pixel size instead
                    // of scaling it for screen density.
                    options.inScaled = false;
                    ThumbnailRenderer.cachedBitmap = BitmapFactory.decodeResource(renderer.context.getResources(), 2131231088, options);
                    return;
                } finally {
                    // The finally block clears ready whether or not the decode succeeds, and a
                    // decode that throws leaves cachedBitmap as it was.
                    ThumbnailRenderer.ready = false;
                }
            case 3:
                ImageLoader loader = (ImageLoader) this.target;
                // Cleared at the start of the pass, so the flag is down even when released is true
                // and the pass does nothing.
                loader.redrawScheduled = false;
                if (!loader.released) {
                    // The current viewer key; any binding whose viewer differs is cleared and
                    // dropped in the loop below.
                    String str = (String) loader.keyProvider.invoke();
                    WeakHashMap weakHashMap = loader.views;

                    Intrinsics.checkNotNullExpressionValue(weakHashMap.entrySet(), "<get-entries>(...)");

                    ArrayList arrayList = new ArrayList();
                    for (Object obj : weakHashMap.entrySet()) {
                        Map.Entry entry = (Map.Entry) obj;
                        Intrinsics.checkNotNull(entry);
                        ImageView imageView = (ImageView) entry.getKey();
                        // A view counts as visible only if it is attached, shown and has a
                        // non-empty on-screen rectangle; getGlobalVisibleRect returns false when
                        // no part of it is visible.
                        if (imageView.isAttachedToWindow() && imageView.isShown() && imageView.getGlobalVisibleRect(new Rect())) {
                            arrayList.add(obj);
                        }
                    }

                    ArrayList arrayList2 = new ArrayList(CollectionsKt.collectionSizeOrDefault(arrayList, 10));
                    Iterator iterator = arrayList.iterator();
                    while (iterator.hasNext()) {
                        arrayList2.add(((ImageBinding) ((Map.Entry) ((Map.Entry) iterator.next())).getValue()).key);
                    }
                    // Keys of visible bindings; duplicates collapse, so two views showing one
                    // image keep its load alive.
                    Set visibleKeys = CollectionsKt.toSet(arrayList2);

                    // cancel the loads of images that are no longer visible
                    LinkedHashMap linkedHashMap = loader.inFlight;
                    LinkedHashMap linkedHashMap2 = new LinkedHashMap();
                    Iterator jobIterator = linkedHashMap.entrySet().iterator();
                    while (jobIterator.hasNext()) {
                        Map.Entry entry = (Map.Entry) jobIterator.next();
                        // Only jobs whose key is not visible are collected; the cancelled jobs are
                        // not removed from inFlight here.
                        if (!visibleKeys.contains((String) entry.getKey())) {
                            linkedHashMap2.put(entry.getKey(), entry.getValue());
                        }
                    }
                    // Cancelling from a copied list of the values keeps the loop separate from the
                    // map that was just read.
                    Iterator it = CollectionsKt.toList(linkedHashMap2.values()).iterator();
                    while (it.hasNext()) {
                        ((Job) it.next()).cancel(null);
                    }

                    Set<Map.Entry> entrySet = weakHashMap.entrySet();
                    Intrinsics.checkNotNullExpressionValue(entrySet, "<get-entries>(...)");
                    // The entries are copied to a list first because the loop removes views from
                    // the same WeakHashMap, which would break a live iteration.
                    for (Map.Entry entry : (List<Map.Entry>) CollectionsKt.toList(entrySet)) {
                        Intrinsics.checkNotNull(entry);
                        ImageView imageView2 = (ImageView) entry.getKey();
                        ImageBinding binding = (ImageBinding) entry.getValue();
                        // A binding made for another viewer is cleared and unbound. An expired
                        // image is cleared but stays bound, so its status text keeps the expiry
                        // message.
                        if (!binding.viewer.equals(str)) {
                            imageView2.setImageDrawable(null);
                            weakHashMap.remove(imageView2);
                        } else if (ChatImageAttachment.isExpired(binding.image)) {
                            imageView2.setImageDrawable(null);
                            TextView textView = (TextView) ((java.lang.ref.Reference) binding.status).get();
                            if (textView != null) {
                                textView.setText("Gambar sudah kedaluwarsa");
                            }
                        } else if (imageView2.isShown() && imageView2.getGlobalVisibleRect(new Rect()) && imageView2.getDrawable() == null) {
                            Bitmap bitmap = (Bitmap) loader.cache.get(binding.key);
                            if (bitmap != null) {
                                imageView2.setImageBitmap(bitmap);
                                TextView textView2 = (TextView) ((java.lang.ref.Reference) binding.status).get();
                                if (textView2 != null) {
                                    textView2.setText("");
                                }
                            } else {
                                // A tile string for the key is shown as status text, and setText
                                // is skipped when the text already matches.
                                String str2 = (String) loader.tiles.get(binding.key);
                                if (str2 != null) {
                                    TextView textView3 = (TextView) ((java.lang.ref.Reference) binding.status).get();
                                    if (textView3 != null && !Intrinsics.areEqual(textView3.getText().toString(), str2)) {
                                        textView3.setText(str2);
                                    }
                                } else if (loader.pendingRedraw.add(binding.key)) {
                                    LifecycleCoroutineScope scope = LifecycleOwnerKt.getLifecycleScope(loader.activity);
                                    BitmapLoadJob bitmapLoadJob = new BitmapLoadJob(loader, binding, imageView2, null);
                                    // The job is launched lazily and put in inFlight before start,
                                    // so the map already holds it when its body runs.
                                    Job job = BuildersKt.launch(scope, EmptyCoroutineContext.INSTANCE, CoroutineStart.LAZY, bitmapLoadJob);
                                    linkedHashMap.put(binding.key, job);
                                    job.start();
                                }
                            }
                        }
                    }
                    return;
                }
                return;
            case 4:
                ScrollView scrollView = ((ChatOnlyActivity) this.target).scroll;
                if (scrollView != null) {
                    // fullScroll is called with direction 130; an unset scroll field throws
                    // UninitializedPropertyAccessException instead.
                    scrollView.fullScroll(130);
                    return;
                } else {
                    Intrinsics.throwUninitializedPropertyAccessException("scroll");
                    throw null;
                }
            case 5:
                ViewParent parent = ((LinearLayout) this.target).getParent();
                // Scrolls only when the layout sits directly inside a ScrollView; any other
                // parent, or none, does nothing.
                if (parent instanceof ScrollView) {
                    scrollParent = (ScrollView) parent;
                }
                if (scrollParent != null) {
                    scrollParent.fullScroll(130);
                    return;
                }
                return;
            case 6:
                ((AudioRouteMonitor) this.target).refresh();
                return;
            case 7:
                AudioPipeline compressorSettingsView = (AudioPipeline) this.target;
                // updatePending is cleared before the callback runs, so the callback sees no
                // update pending.
                compressorSettingsView.updatePending = false;
                compressorSettingsView.localCallback.invoke();
                return;
            case 8:
            // Kinds 8 and 9 run the same code, invoking the row's p function.
            case 9:
                ((Function0) ((PlayerEffectRow) this.target).p).invoke();
                return;
            case 10:
                ((PresentationImageLoader) this.target).scheduleFrame();
                return;
            case 11:
                ((SoundCuePlayer) this.target).stopRemoteTxEnd();
                return;
            case 12:
                ((MessengerClient) this.target).disconnect();
                return;
            case 13:
                throw new UnsupportedOperationException("library-internal case 13");
            case 14:
                throw new UnsupportedOperationException("library-internal case 14");
            case 15:
                throw new UnsupportedOperationException("library-internal case 15");
            case 16:
                throw new UnsupportedOperationException("library-internal case 16");
            case 17:
                throw new UnsupportedOperationException("library-internal case 17");
            case 18:
                throw new UnsupportedOperationException("library-internal case 18");
            case 19:
                throw new UnsupportedOperationException("library-internal case 19");
            case 20:
                throw new UnsupportedOperationException("library-internal case 20");
            case 21:
                throw new UnsupportedOperationException("library-internal case 21");
            case 22:
                throw new UnsupportedOperationException("library-internal case 22");
            case 23:
                throw new UnsupportedOperationException("library-internal case 23");
            case 24:
                throw new UnsupportedOperationException("library-internal case 24");
            case 25:
                throw new UnsupportedOperationException("library-internal case 25");
            case 26:
                throw new UnsupportedOperationException("library-internal case 26");
            case 27:
                throw new UnsupportedOperationException("library-internal case 27");
            case 28:
                throw new UnsupportedOperationException("library-internal case 28");
            default:
                throw new UnsupportedOperationException("library-internal case default");
        }
    }
}
