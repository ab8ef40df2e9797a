/*
 * Starts a transition on a laid-out FrameLayout by cloning the transition, or a shared default set
 * when none is given. It first pauses any transitions already running on that group, then captures
 * start values on the clone. It then hands the clone to a MultiListener that watches both the
 * group's attach state and its next pre-draw. The running-transition map is kept per thread behind
 * a weak reference, and pendingViews is a static list shared by every call.
 */
package app.ui.compat;

import androidx.transition.R;
import android.widget.FrameLayout;

import app.maps.ViewMap;

import java.lang.ref.Reference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;

public abstract class TransitionUtils {
    public static final TransitionSet defaultSet;
    public static final ThreadLocal sceneMap;
    public static final ArrayList pendingViews;

    public static void startTransition(FrameLayout viewGroup, Transition transition) {
        ArrayList arrayList = pendingViews;
        // Once a group is in pendingViews it is skipped on every later call, and a group that has
        // not been laid out yet is skipped without being recorded.
        if (arrayList.contains(viewGroup) || !viewGroup.isLaidOut()) {
            return;
        }
        arrayList.add(viewGroup);
        if (transition == null) {
            transition = defaultSet;
        }
        // Later steps capture values on and listen to this copy, not the transition that was
        // passed in or the shared defaultSet.
        Transition copy = transition.clone();
        ArrayList running = (ArrayList) getRunningTransitions().get(viewGroup);
        // A null or empty list means nothing is running on this group, so nothing is paused.
        if (running != null && running.size() > 0) {
            Iterator it = running.iterator();
            while (it.hasNext()) {
                ((Transition) it.next()).pause(viewGroup);
            }
        }
        copy.captureValues(viewGroup, true);
        // A scene stored on the root is not expected at this point.
        if (viewGroup.getTag(R.id.transition_current_scene) != null) {
            throw new ClassCastException();
        }
        viewGroup.setTag(R.id.transition_current_scene, null);
        MultiListener listener = new MultiListener();
        listener.transition = copy;
        listener.sceneRoot = viewGroup;
        // The same listener object is registered for attach-state changes and for the pre-draw
        // pass.
        viewGroup.addOnAttachStateChangeListener(listener);
        viewGroup.getViewTreeObserver().addOnPreDrawListener(listener);
    }

    public static ViewMap getRunningTransitions() {
        ThreadLocal threadLocal = sceneMap;
        // The map sits behind a WeakReference, so it can be collected; if the reference or the map
        // is gone, a new empty map replaces it for this thread.
        Reference reference = (WeakReference) threadLocal.get();
        if (reference != null) {
            ViewMap existing = (ViewMap) reference.get();
            if (existing != null) {
                return existing;
            }
        }
        ViewMap map = new ViewMap(0);
        threadLocal.set(new WeakReference(map));
        return map;
    }

    static {
        // The default set holds Fade(2), then ChangeBounds, then Fade(1), with playTogether false
        // and started false.
        TransitionSet set = new TransitionSet();
        set.transitions = new java.util.ArrayList();
        set.started = false;
        set.flags = 0;
        set.playTogether = false;
        set.addTransition(new Fade(2));
        set.addTransition(new ChangeBounds());
        set.addTransition(new Fade(1));
        defaultSet = set;
        sceneMap = new ThreadLocal();
        pendingViews = new ArrayList();
    }
}
