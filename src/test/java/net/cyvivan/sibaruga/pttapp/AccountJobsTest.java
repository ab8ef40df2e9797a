/*
 * Robolectric tests that sign in through the StandIn rule, act from the header button or the voice
 * avatar, and then check both the stub's stored data and the activity's fields. The sign-out test
 * checks that the refresh token is gone from the stub, that accessToken and currentUser are
 * cleared, and that the welcome dialog is shown again. The profile test saves three editor fields,
 * checks the stub and the header texts, then destroys the activity and opens a new one on the same
 * rule to show that the saved name is read back.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.collect;
import static net.cyvivan.sibaruga.pttapp.StandIn.findButton;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account jobs on a signed-in session against the backend stand-in: log out from the account menu
 * (A12) and edit the own display name, callsign and status text (A9), which a restarted app reads back.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {
    /**
     * JUnit creates a new test object for every test method, so the stub data is never shared
     * between tests.
     */
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void logOutFromTheAccountMenuEndsTheSessionOnTheServerAndShowsTheWelcomeDialog() throws Exception {
        // The controller is kept so the second test can end this activity's lifecycle later.
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        // Checks first that a refresh token exists, so its absence later shows that logout removed
        // it.
        assertTrue(backend.stub.refreshTokens.containsValue(BUDI));

        main.binding.headerButton.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "KELUAR DARI AKUN");
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, "KELUAR");
        // The server-side token removal is the last step polled for; the local checks follow.
        waitFor(() -> !backend.stub.refreshTokens.containsValue(BUDI));

        assertFalse("the refresh token still works: " + backend.stub.requests, backend.stub.refreshTokens.containsValue(BUDI));
        assertFalse(confirm.isShowing());
        assertNull(main.accessToken);
        assertNull(main.currentUser);
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue(welcome.isShowing());
        findButton(welcome, "MASUK DENGAN NAMA PENGGUNA");
    }

    @Test
    public void savingTheProfileEditorStoresTheProfileAndShowsTheNewName() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        // Records the name shown before editing, so the later check shows a change.
        assertEquals("Budi Santoso", main.binding.avatarNameText.getText().toString());

        main.binding.voiceAvatar.performClick();
        idle();
        Dialog editor = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        collect(editor.getWindow().getDecorView(), EditText.class, fields);
        // The editor has exactly three text fields, in view order: display name, callsign and
        // status text.
        assertEquals(3, fields.size());
        fields.get(0).setText("Budi Perkasa");
        fields.get(1).setText("YB0XYZ");
        fields.get(2).setText("Siaga di jalur 2");
        click(editor, "SIMPAN");
        // The editor closes only after the save has finished.
        waitFor(() -> !editor.isShowing());

        JSONObject stored = backend.stub.user(BUDI);
        assertEquals("Budi Perkasa", stored.getString("displayName"));
        assertEquals("YB0XYZ", stored.getString("callsign"));
        assertEquals("Siaga di jalur 2", stored.getString("statusText"));
        assertFalse("editor still open", editor.isShowing());
        assertEquals("Budi Perkasa", main.binding.avatarNameText.getText().toString());
        // The header subtitle shows the callsign.
        assertEquals("YB0XYZ", main.binding.subtitleText.getText().toString());

        // Started again, the app fetches the saved profile back from the server.
        controller.pause().stop().destroy();
        // A new activity on the same rule restores the session and fetches the profile from the
        // stub, without any sign-in step.
        MainActivity again = backend.open().get();
        waitFor(() -> again.sessionReady);
        assertTrue("session not restored", again.sessionReady);
        assertEquals("Budi Perkasa", again.binding.avatarNameText.getText().toString());
    }
}
