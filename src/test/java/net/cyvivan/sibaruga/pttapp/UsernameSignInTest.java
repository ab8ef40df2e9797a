/*
 * Drives the sign-in by user name from the app's start through StandIn and checks both outcomes.
 * Accepted credentials leave the server-issued token in the activity and the user name in
 * preferences. A refused password leaves no session, keeps the login dialog open and puts the
 * server's error on the password field. JUnit builds a new instance of the class for each test, so
 * each test gets its own StandIn from the rule.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Signs in with a user name on a fresh install (A3): welcome dialog, "MASUK DENGAN NAMA PENGGUNA",
 * the login dialog's fields and its MASUK button, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class UsernameSignInTest {
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void signInWithUserNameStartsTheSessionTheServerIssued() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        // Prints what reached the server into the test output, so a failing run shows the
        // requests.
        System.out.println("Requests the app sent: " + backend.stub.requests);

        // The stub's token map must resolve the activity's access token to the expected user id.
        // That proves the token is one the server issued, not one the app made up.
        assertEquals(BUDI, backend.stub.accessTokens.get(main.accessToken));
        // The token used for authorization must be the very access token that was issued.
        assertEquals(main.accessToken, main.authToken);
        assertEquals("budi", main.getPreferences().getString("username", null));
        assertNotNull(main.currentUser);
        assertEquals("Budi Santoso", main.currentUser.displayName);
        assertFalse("a dialog is still showing", ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongPasswordIsRefusedAndNoSessionStarts() throws Exception {
        MainActivity main = backend.open().get();
        Dialog login = StandIn.logIn("budi", "salah-sandi");
        List<EditText> fields = AccountEntryTest.fields(login);
        // Waits for both the request and the error text, because the error appears only after the
        // response is handled. Waiting on the request alone could read the field too early.
        StandIn.waitFor(() -> backend.sent("POST /v1/auth/login") != null && fields.get(1).getError() != null);

        assertNotNull(backend.sent("POST /v1/auth/login"));
        // The field shows the server's error code exactly as sent, on the second field of the
        // dialog.
        assertEquals("invalid_credentials", String.valueOf(fields.get(1).getError()));
        assertFalse(main.sessionReady);
        assertNull(main.accessToken);
        assertTrue("no session may be issued", backend.stub.accessTokens.isEmpty());
        assertTrue("login dialog closed on a refused password", login.isShowing());
    }
}
