/*
 * Runnable that decides, when it fires, whether to start a randomized sway animation on a roster
 * view or to reschedule it. The RosterState entries map ties each view to a SessionHolder token.
 * The runnable acts only if its token is still the one registered. Only mode 0 can be built here,
 * and any other mode throws.
 */
package app.ptt;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import java.util.LinkedHashMap;

import chat.roster.RosterState;
import kotlin.random.Random;

public final class ViewAction implements Runnable {
    // 0: delayed view animation, otherwise: upload attempt
    public final int mode;
    public final Object target;
    public final Object view;
    public final Object callback;
    public final int position;

    public ViewAction(RosterState target, View view, SessionHolder callback, int position) {
        this.mode = 0;
        this.target = target;
        this.view = view;
        this.callback = callback;
        this.position = position;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0: {
                RosterState target = (RosterState) this.target;
                LinkedHashMap entries = (LinkedHashMap) target.entries;
                View view = (View) this.view;
                SessionHolder token = (SessionHolder) this.callback;
                // Reference comparison. If the view has since been given a different token or
                // removed, this stale run does nothing and does not reschedule.
                if (entries.get(view) == token) {
                    int i = this.position;
                    // A view that is hidden, detached or inactive is not animated.
                    // RosterState.schedule queues a later attempt for the same view, token and
                    // position.
                    if (view.isShown() && view.isAttachedToWindow() && ChatHelpersKt.isViewActive(view)) {
                        double nextDouble;
                        // Position picks the ranges. Position 0 gives a random value in [7, 11),
                        // factor 2.0 and a long in [650, 950). Position 1 gives [4, 7), factor 1.0
                        // and [1000, 1500). Any other position gives [5, 8), factor 1.5 and [850,
                        // 1200). Upper bounds are exclusive.
                        if (i == 0) {
                            nextDouble = Random.Default.nextDouble(7.0d, 11.0d);
                        } else if (i != 1) {
                            nextDouble = Random.Default.nextDouble(5.0d, 8.0d);
                        } else {
                            nextDouble = Random.Default.nextDouble(4.0d, 7.0d);
                        }
                        double factor = i != 0 ? i != 1 ? 1.5d : 1.0d : 2.0d;
                        long nextLong = i != 0 ? i != 1 ? Random.Default.nextLong(850L, 1200L) : Random.Default.nextLong(1000L, 1500L) : Random.Default.nextLong(650L, 950L);
                        // The new animator replaces whatever the token held in uploader before it
                        // is started. Preference receives the same view, token, state and
                        // position.
                        token.uploader = new ScaledAnimator(view, nextLong, new SwayAnimation(view, factor, nextDouble, i), new Preference(view, token, target, i, 0));
                        token.uploader.start();
                        return;
                    }
                    RosterState.schedule(target, view, token, i);
                }
                return;
            }
            default: {
                // Only mode 0 is handled, so a run in any other mode fails with this exception.
                throw new UnsupportedOperationException("library-internal case 1");
            }
        }
    }

}
