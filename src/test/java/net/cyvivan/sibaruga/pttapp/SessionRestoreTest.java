package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starting the app again after a saved sign-in, against the backend stand-in: the saved session is
 * restored without the welcome dialog (A6), and a session the server no longer accepts (401) is
 * dropped and the welcome dialog shown (A14).
 */
@RunWith(RobolectricTestRunner.class)
public class SessionRestoreTest {
    @Rule public final StandIn backend = new StandIn();
    /** Exceptions that reached the main thread uncaught (a crash on a device). */
    private final List<Throwable> crashes = new CopyOnWriteArrayList<>();
    /**
     * The handler in place before catchCrashes, kept so restoreHandler can put it back and the
     * recording lambda does not stay installed on this thread for later tests.
     */
    private Thread.UncaughtExceptionHandler previousHandler;

    @Before
    public void catchCrashes() {
        previousHandler = Thread.currentThread().getUncaughtExceptionHandler();
        // Exceptions that reach this thread uncaught are only recorded here; each test then
        // asserts the list is empty, with the exceptions in the failure message.
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
    }

    @After
    public void restoreHandler() {
        Thread.currentThread().setUncaughtExceptionHandler(previousHandler);
    }

    @Test
    public void aRestartedAppRestoresTheSavedSessionWithoutTheWelcomeDialog() throws Exception {
        String token = restartAfterSignIn(false);
        MainActivity main = restarted.get();
        StandIn.waitFor(() -> main.sessionReady);

        assertTrue("session not restored; requests: " + backend.stub.requests, main.sessionReady);
        assertEquals(BUDI, backend.stub.accessTokens.get(main.accessToken));
        assertNotNull(main.currentUser);
        assertEquals("Budi Santoso", main.currentUser.displayName);
        assertEquals("Budi Santoso", main.binding.avatarNameText.getText().toString());
        // The request log was cleared before the restart, so a profile fetch with no login request
        // means the new activity reused the saved session.
        assertNotNull("no profile request after the restart", backend.sent("GET /v1/me"));
        assertNull("a second login after the restart: " + backend.stub.requests, backend.sent("POST /v1/auth/login"));
        Dialog shown = ShadowDialog.getLatestDialog();
        // No dialog at all and a dialog that is not showing both count as the welcome dialog being
        // skipped.
        assertTrue("a dialog is showing after the restart", shown == null || !shown.isShowing());
        assertTrue("the restart crashed: " + crashes, crashes.isEmpty());
        assertNotNull(token);
        restarted.pause().stop().destroy();
    }

    @Test
    public void aSessionTheServerRejectsIsDroppedAndTheWelcomeDialogShown() throws Exception {
        restartAfterSignIn(true);
        MainActivity main = restarted.get();
        // Waits for both effects of the rejected session together: the token cleared and a dialog
        // on screen.
        StandIn.waitFor(() -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return main.authToken == null && d != null && d.isShowing();
        });

        // The profile request is the call through which the restart meets the revoked session.
        assertNotNull("no profile request after the restart", backend.sent("GET /v1/me"));
        assertFalse(main.sessionReady);
        assertNull("session kept; requests: " + backend.stub.requests, main.authToken);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue("welcome dialog not showing", welcome.isShowing());
        // Looks up the username sign-in button by its label, tying the showing dialog to the
        // welcome dialog.
        StandIn.findButton(welcome, "MASUK DENGAN NAMA PENGGUNA");
        restarted.pause().stop().destroy();

        // The dropped session is not restored on the next start either.
        ActivityController<MainActivity> again = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.idle();
        // A third start with no sign-in in between must find no access token, so the rejected
        // session was removed from what the next start restores and not only from the earlier
        // activity.
        assertNull(again.get().accessToken);
        assertTrue("crashed: " + crashes, crashes.isEmpty());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        StandIn.findButton(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
        again.pause().stop().destroy();
    }

    /**
     * Set by restartAfterSignIn and read by each test, which destroys it at its end.
     */
    private ActivityController<MainActivity> restarted;

    /**
     * Signs in (the session is saved), destroys that activity, optionally has the server revoke the
     * session, and opens a new MainActivity. Returns the first session's access token.
     */
    private String restartAfterSignIn(boolean revoke) throws InterruptedException {
        ActivityController<MainActivity> first = backend.signIn("budi", "rahasia123");
        String token = first.get().accessToken;
        // The first activity is fully destroyed before the restart, so the new one can only get
        // the session from what was saved.
        first.pause().stop().destroy();
        StandIn.idle();
        if (revoke) backend.stub.auth.revokeSessions(BUDI);
        // Clearing the request log and the dialog record here makes sent() and getLatestDialog()
        // in the tests see only the restart.
        backend.stub.requests.clear();
        ShadowDialog.reset();
        restarted = Robolectric.buildActivity(MainActivity.class).setup();
        StandIn.idle();
        return token;
    }
}
