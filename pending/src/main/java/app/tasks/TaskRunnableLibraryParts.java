// Library-internal parts of app.tasks.TaskRunnable: these case bodies (and members) use package-private or
// obfuscated library classes (media3, firebase, androidx internals) and cannot compile outside
// their library. They are kept here verbatim, out of the build; TaskRunnable throws
// UnsupportedOperationException for these cases.
package app.tasks;

import D0.g_2;
import E0.D_2;
import E0.F_2;
import app.ptt.PostedTask;

final class TaskRunnableLibraryParts {
    public int kind;
    public Object target;

    /**
     * Stores every queued string as one preference value under key queue.p, using queue.q as the
     * separator. Holding the deque's lock keeps it from changing during the loop, and commit
     * writes before returning. Example: items "a" and "b" with ";" store "a;b;". An empty deque
     * stores "".
     */
    private final void saveJoinedStrings() {
        A3.f_2 queue = (A3.f_2) this.target;
        synchronized ((ArrayDeque) queue.r) {
            SharedPreferences.Editor editor = ((SharedPreferences) queue.o).edit();
            StringBuilder builder = new StringBuilder();
            // every item is followed by the separator, including the last one
            for (String item : (ArrayDeque<String>) queue.r) {
                builder.append(item);
                builder.append((String) queue.q);
            }
            editor.putString((String) queue.p, builder.toString()).commit();
        }
    }

    public final void run() {
        switch (this.kind) {
            case 0:
                g_2 collector = (g_2) this.target;
                collector.K(collector.F(), 1028, new TaggedCallback(6));
                collector.f.d();
                return;
            case 1:
                D_2 source = (D_2) this.target;
                // Below 300000 nothing changes. Once the threshold is reached, the flag is set and
                // the counter restarts at 0.
                if (source.g0 >= 300000) {
                    ((F_2) source.q.p).c1 = true;
                    source.g0 = 0;
                    return;
                }
                return;
            case 13:
                Activity activity = (Activity) this.target;
                if (!activity.isFinishing()) {
                    // From API 28 on, a plain recreate is used.
                    if (Build.VERSION.SDK_INT >= 28) {
                        activity.recreate();
                        return;
                    } else {
                        int sdkInt = Build.VERSION.SDK_INT;
                        // On API 26 and 27 the reflective relaunch is needed. When that method
                        // could not be found, a plain recreate is used instead.
                        boolean needsRelaunch = sdkInt == 26 || sdkInt == 27;
                        Method relaunchMethod = F.e_2.f;
                        if (needsRelaunch && relaunchMethod == null) {
                            activity.recreate();
                            return;
                        }
                        // When both F.e_2.e and F.e_2.d are null, the reflective path is skipped.
                        if (F.e_2.e == null && F.e_2.d == null) {
                            activity.recreate();
                            return;
                        }
                        // any failure of the reflective path falls back to a plain recreate
                        try {
                            Object token = F.e_2.c.get(activity);
                            if (token != null) {
                                Object activityThread = F.e_2.b.get(activity);
                                if (activityThread != null) {
                                    Application application = activity.getApplication();
                                    F.d_2 callbacks = new F.d_2(activity);
                                    application.registerActivityLifecycleCallbacks(callbacks);
                                    Handler handler = F.e_2.g;
                                    // The finally block posts a second task whether or not invoke
                                    // or recreate throws, so both posted tasks always follow the
                                    // registration.
                                    handler.post(new PostedTask(3, callbacks, token));
                                    try {
                                        if (needsRelaunch) {
                                            // The nine arguments must keep this order, with the
                                            // token first.
                                            relaunchMethod.invoke(activityThread, new Object[]{token, null, null, 0, Boolean.FALSE, null, null, Boolean.FALSE, Boolean.FALSE});
                                        } else {
                                            activity.recreate();
                                        }
                                        return;
                                    } finally {
                                        handler.post(new PostedTask(4, application, callbacks));
                                    }
                                }
                            }
                        } catch (Throwable unused) {
                            activity.recreate();
                            return;
                        }
                        // Reached when the token or the activity thread is null.
                        activity.recreate();
                        return;
                    }
                } else {
                    // An activity that is already finishing is not recreated.
                    return;
                }
            case 14:
                ((D1.e_2) this.target).G();
                break;
            case 15:
                J0.g_2 codecCallback = (J0.g_2) this.target;
                synchronized (codecCallback.a) {
                    if (!codecCallback.m) {
                        // The counter only moves while m is false. Reaching 0 calls a(), and going
                        // below 0 reports an IllegalStateException through b. Example: l 1 becomes
                        // 0 and calls a(); l 0 becomes -1 and reports the error.
                        long remaining = codecCallback.l - 1;
                        codecCallback.l = remaining;
                        if (remaining <= 0) {
                            if (remaining < 0) {
                                codecCallback.b(new IllegalStateException());
                                return;
                            } else {
                                codecCallback.a();
                                return;
                            }
                        }
                    }
                    return;
                }
            case 16:
                ((S0.n_2) this.target).m--;
                return;
            case 17:
                ((CarouselLayoutManager) this.target).l0();
                return;
            case 18:
                X1.h_2 scheduler = (X1.h_2) this.target;
                scheduler.getClass();
                ((Y1.h_2) scheduler.d).g(new A1.F_2(29, scheduler));
                return;
            case 19:
                ProcessLifecycleOwner owner = (ProcessLifecycleOwner) this.target;
                LifecycleRegistry registry = owner.t;
                // ON_PAUSE is sent only when owner.p is 0. ON_STOP also needs owner.o to be 0 and
                // q already set, so a stop never comes before a pause.
                if (owner.p == 0) {
                    owner.q = true;
                    registry.e(Lifecycle.Event.ON_PAUSE);
                }
                if (owner.o == 0 && owner.q) {
                    registry.e(Lifecycle.Event.ON_STOP);
                    owner.r = true;
                    return;
                }
                return;
            case 20:
                ((ChannelCallbacks) ((b0.d_2) this.target).e()).onCredentialError(new V.b_2("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 3));
                return;
            case 21:
                ((com.google.android.material.timepicker.e_2) this.target).f();
                return;
            case 22:
                saveJoinedStrings();
                return;
            case 23:
                com.google.firebase.messaging.F_2 request = (com.google.firebase.messaging.F_2) this.target;
                Log.w("FirebaseMessaging", "Service took too long to process intent: " + request.a.getAction() + " finishing.");
                request.b.c(null);
                return;
            case 24:
                ((ChannelCallbacks) ((d0.c_2) this.target).f()).onCredentialError(new V.b_2("Failed to launch the selector UI. Hint: ensure the `context` parameter is an Activity-based context.", 3));
                return;
            case 25:
                f.i_2 holder = (f.i_2) this.target;
                Runnable runnable = holder.p;
                if (runnable != null) {
                    runnable.run();
                    holder.p = null;
                    return;
                }
                return;
            case 26:
                f.m_2.b((f.m_2) this.target);
                return;
            case 27:
                Q2.c_2 settleRunnable = (Q2.c_2) this.target;
                // c is cleared before either path. When no drag helper exists or g() is false,
                // r(b) is called only in state 2; otherwise c(b) runs again.
                settleRunnable.c = false;
                SideSheetBehavior behavior = (SideSheetBehavior) settleRunnable.e;
                f0.d_2 dragHelper = behavior.i;
                if (dragHelper == null || !dragHelper.g()) {
                    if (behavior.h == 2) {
                        behavior.r(settleRunnable.b);
                        return;
                    }
                    return;
                }
                settleRunnable.c(settleRunnable.b);
                return;
            case 28:
                ((DrawerLayout) this.target).d(false);
                return;
            default:
                h0.e_2 dragCallback = (h0.e_2) this.target;
                int edgeSize = dragCallback.d.o;
                int gravity = dragCallback.c;
                boolean leftEdge = gravity == 3;
                DrawerLayout drawerLayout = dragCallback.f;
                View drawer;
                int targetLeft;
                if (leftEdge) {
                    drawer = drawerLayout.e(3);
                    // Target left edge. Example: drawer width 300 and edge size 20 give -280 on
                    // the left side. On the right side, layout width 1080 gives 1060.
                    targetLeft = (drawer != null ? -drawer.getWidth() : 0) + edgeSize;
                } else {
                    drawer = drawerLayout.e(5);
                    targetLeft = drawerLayout.getWidth() - edgeSize;
                }
                // peek the drawer only while it is still outside its peek position and unlocked
                if (drawer != null
                        && (leftEdge && drawer.getLeft() < targetLeft || !leftEdge && drawer.getLeft() > targetLeft)
                        && drawerLayout.h(drawer) == 0) {
                    h0.c_2 layoutParams = (h0.c_2) drawer.getLayoutParams();
                    dragCallback.d.s(drawer, targetLeft, drawer.getTop());
                    layoutParams.c = true;
                    drawerLayout.invalidate();
                    // The drawer on the other side is closed while this one peeks.
                    int otherGravity = 5;
                    View otherDrawer = drawerLayout.e(gravity != 3 ? 3 : otherGravity);
                    if (otherDrawer != null) {
                        drawerLayout.c(otherDrawer, true);
                    }
                    // A synthetic event with action 3 goes to every child once. H is set
                    // afterwards, so later peeks skip this while H stays true. The event is
                    // recycled after use.
                    if (!drawerLayout.H) {
                        long uptimeMillis = SystemClock.uptimeMillis();
                        MotionEvent obtain = MotionEvent.obtain(uptimeMillis, uptimeMillis, 3, 0.0f, 0.0f, 0);
                        int childCount = drawerLayout.getChildCount();
                        int childIndex = 0;
                        while (childIndex < childCount) {
                            drawerLayout.getChildAt(childIndex).dispatchTouchEvent(obtain);
                            childIndex++;
                        }
                        obtain.recycle();
                        drawerLayout.H = true;
                    }
                    return;
                }
                return;
        }
    }
}
