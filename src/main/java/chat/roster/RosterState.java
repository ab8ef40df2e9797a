package chat.roster;

import android.view.View;

import java.util.LinkedHashMap;

import app.ptt.SessionHolder;
import app.ptt.ViewAction;
import kotlin.random.Random;

/**
 * The idle sway of the roster avatars. entries maps each animated avatar view to its token: the
 * token's session is the pending ViewAction of that view and its uploader the running animation.
 * A ViewAction acts only while its token is still the one mapped to the view, so replacing or
 * removing the entry cancels the view's pending and later runs.
 */
public final class RosterState {
    public final LinkedHashMap<View, SessionHolder> entries = new LinkedHashMap<>();

    /**
     * Posts the next sway of view after a random pause; the action is stored on the token, so the
     * token always holds the view's pending run. position picks the sway pattern (see ViewAction).
     * The pause length is this class's choice (1.5 to 4 s): the original value is lost.
     */
    public static void schedule(RosterState roster, View view, SessionHolder token, int position) {
        ViewAction action = new ViewAction(roster, view, token, position);
        token.session = action;
        view.postDelayed(action, Random.Default.nextLong(1500L, 4000L));
    }

    /**
     * Called when a sway has ended and the view is back at rest: the next one is scheduled in the
     * same way.
     */
    public static void animate(RosterState roster, View view, SessionHolder token, int position) {
        schedule(roster, view, token, position);
    }
}
