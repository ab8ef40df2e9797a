package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.collect;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import androidx.credentials.GetCredentialResponse;
import app.ptt.ChannelCallbacks;
import app.ptt.SignInCallback;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs from the welcome dialog on the backend stand-in: log in (A3), register (A4). */
@RunWith(RobolectricTestRunner.class)
public class AccountEntryTest {
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void loginAsksForBothFieldsThenStartsAndSavesTheSession() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
        Dialog login = ShadowDialog.getLatestDialog();
        List<EditText> fields = fields(login);
        // Submitting with both fields empty marks the first field with an error and sends no login
        // request.
        click(login, "MASUK");
        assertEquals("Lengkapi username dan password", String.valueOf(fields.get(0).getError()));
        assertNull(backend.sent("POST /v1/auth/login"));

        fields.get(0).setText("budi");
        fields.get(1).setText("rahasia123");
        click(login, "MASUK");
        // Login finishes asynchronously, so the test waits for sessionReady before asserting.
        waitFor(() -> main.sessionReady);

        assertTrue(main.sessionReady);
        assertEquals(BUDI, backend.stub.accessTokens.get(main.accessToken));
        waitFor(() -> main.getAudioSettings().readSession() != null);
        // The stored session record holds the same access token under "token".
        assertEquals(main.accessToken, main.getAudioSettings().readSession().optString("token"));
    }

    @Test
    public void registrationChecksTheFormThenCreatesTheAccountWithItsAddress() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "DAFTAR AKUN BARU");
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = fields(form);
        // The values fill the form's fields in view-tree order; index 3 is the password, as the
        // length error below shows.
        fields.get(0).setText("dewi");
        fields.get(1).setText("Dewi Lestari");
        fields.get(2).setText("dewi@example.org");
        fields.get(3).setText("pendek");
        List<Spinner> spinners = new ArrayList<>();
        collect(form.getWindow().getDecorView(), Spinner.class, spinners);
        // The regency spinner is set only after idling, so the list for the chosen province is in
        // place.
        spinners.get(1).setSelection(2); // Sumatera Utara
        idle();
        spinners.get(2).setSelection(4); // Kota Medan
        idle();
        fields.get(6).setText("Petisah");

        click(form, "DAFTAR");
        // The six-character password fails the minimum length check.
        assertEquals("Minimal 8 karakter", String.valueOf(fields.get(3).getError()));
        fields.get(3).setText("rahasia-dewi");
        click(form, "DAFTAR");
        // With the password fixed, the unticked box still blocks registration, and the refusal
        // appears in the main screen's hint line, not in the form.
        assertEquals("Setujui syarat, aturan komunitas, dan kebijakan privasi untuk mendaftar.", main.binding.hintText.getText().toString());
        assertNull(backend.sent("POST /v1/auth/register"));

        List<CheckBox> boxes = new ArrayList<>();
        collect(form.getWindow().getDecorView(), CheckBox.class, boxes);
        // Ticking the first check box is what lets the form submit.
        boxes.get(0).performClick();
        click(form, "DAFTAR");
        waitFor(() -> main.sessionReady);

        JSONObject user = backend.stub.userByName("dewi");
        assertEquals("1275", user.getString("regencyCode"));
        assertEquals("Sumatera Utara", user.getString("provinceName"));
        assertEquals("Petisah", user.getString("location"));
        assertEquals(user.getString("id"), backend.stub.accessTokens.get(main.accessToken));
        assertTrue(main.sessionReady);
    }

    @Test
    public void forgottenPasswordIsResetWithTheEmailedCodeAndTheNewOneSignsIn() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "OPSI LAIN");
        Dialog options = ShadowDialog.getLatestDialog();
        fields(options).get(0).setText("budi@example.org");
        click(options, "KIRIM KODE PEMULIHAN");
        // Each step opens a new dialog, so the test waits until the latest dialog is no longer the
        // one it just used.
        waitFor(() -> ShadowDialog.getLatestDialog() != options);
        Dialog otp = ShadowDialog.getLatestDialog();
        String code = backend.stub.auth.lastOtp("budi@example.org");
        fields(otp).get(0).setText(code);
        click(otp, "VERIFIKASI");
        waitFor(() -> ShadowDialog.getLatestDialog() != otp);
        Dialog reset = ShadowDialog.getLatestDialog();
        fields(reset).get(0).setText("sandi-baru-99");
        click(reset, "SIMPAN");
        waitFor(() -> "Password berhasil diubah.".contentEquals(main.binding.hintText.getText()));

        assertEquals("Password berhasil diubah.", main.binding.hintText.getText().toString());
        assertEquals("sandi-baru-99", backend.stub.passwords.get(BUDI));
        // After the reset the latest dialog is the login form, and the new password signs in.
        Dialog login = ShadowDialog.getLatestDialog();
        fields(login).get(0).setText("budi");
        fields(login).get(1).setText("sandi-baru-99");
        click(login, "MASUK");
        waitFor(() -> main.sessionReady);
        assertTrue(main.sessionReady);
    }

    @Test
    public void busyStatusIsKeptAndOffersToTurnBackToPresent() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        // Tapping the status text opens the presence dialog, which lists the present option among
        // the statuses.
        main.binding.statusText.performClick();
        idle();
        Dialog presence = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(presence.getWindow().getDecorView(), "HADIR"));
        click(presence, "ISTIRAHAT");
        waitFor(() -> "busy".equals(main.currentUser.presenceStatus));

        assertEquals("busy", backend.stub.user(BUDI).getString("presenceStatus"));
        assertEquals("Istirahat", main.currentUser.busyReason);
        assertEquals("Status: Sibuk · Istirahat", main.binding.hintText.getText().toString());
        main.binding.statusText.performClick();
        idle();
        Dialog back = ShadowDialog.getLatestDialog();
        // While busy, the same tap opens a confirmation to return to present.
        assertTrue(StandIn.shows(back.getWindow().getDecorView(), "UBAH STATUS JADI HADIR?"));
        click(back, "OK");
        waitFor(() -> "available".equals(main.currentUser.presenceStatus));
        assertEquals("available", backend.stub.user(BUDI).getString("presenceStatus"));
        assertEquals("Status: Hadir", main.binding.hintText.getText().toString());
    }

    @Test
    public void decliningTheTermsSignsOut() throws Exception {
        // The seeded user is marked as not having accepted the policy, so the terms dialog follows
        // login.
        backend.stub.user(BUDI).put("policyAccepted", false);
        MainActivity main = backend.open().get();
        Dialog login = StandIn.logIn("budi", "rahasia123");
        waitFor(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing());
        Dialog terms = ShadowDialog.getLatestDialog();
        click(terms, "TIDAK SETUJU / KELUAR");
        waitFor(() -> !backend.stub.refreshTokens.containsValue(BUDI));

        assertFalse(terms.isShowing());
        assertNull(main.accessToken);
        assertFalse(main.sessionReady);
        assertFalse(backend.stub.refreshTokens.containsValue(BUDI));
        StandIn.findButton(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
    }

    @Test
    public void anExpiredSessionSignsOutWithTheSessionExpiredMessage() throws Exception {
        backend.signIn("budi", "rahasia123").pause().stop().destroy();
        idle();
        backend.stub.auth.revokeSessions(BUDI);
        // Resetting keeps getLatestDialog from returning a dialog of the destroyed activity.
        ShadowDialog.reset();
        MainActivity main = backend.open().get();
        waitFor(() -> main.binding.hintText.getText().toString().startsWith("Sesi akun") && main.accessToken == null);

        assertEquals("Sesi akun berakhir. Silakan masuk kembali.", main.binding.hintText.getText().toString());
        assertNull(main.accessToken);
        assertNull(main.authToken);
        assertFalse(main.sessionReady);
        StandIn.findButton(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
    }

    @Test
    public void googleSignInVerifiesTheCredentialTokenAndStartsTheSession() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "MASUK DENGAN GOOGLE");
        // The Credential Manager answers the request with a Google ID token credential.
        SignInCallback request = new SignInCallback();
        request.activityRef = main;
        request.requestId = main.retryCount2;
        request.sequence = main.lState.sequence;
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId("budi@example.org").setIdToken(backend.stub.auth.googleIdToken("budi@example.org")).build();
        new ChannelCallbacks(request).onResult(new GetCredentialResponse(credential));
        assertEquals("Memverifikasi akun Google\u2026", main.binding.hintText.getText().toString());
        waitFor(() -> main.sessionReady);

        assertTrue(main.sessionReady);
        assertEquals(BUDI, backend.stub.accessTokens.get(main.accessToken));
        assertEquals("Budi Santoso", main.currentUser.displayName);
    }

    @Test
    public void anIncompleteProfileIsSetUpWithNameAndAddress() throws Exception {
        // With the profile marked incomplete, signing in opens the setup dialog.
        backend.stub.user(BUDI).put("profileCompleted", false);
        MainActivity main = backend.open().get();
        Dialog login = StandIn.logIn("budi", "rahasia123");
        waitFor(() -> ShadowDialog.getLatestDialog() != login && ShadowDialog.getLatestDialog().isShowing());
        Dialog setup = ShadowDialog.getLatestDialog();
        List<EditText> fields = fields(setup);
        fields.get(0).setText("Budi Baru");
        List<Spinner> spinners = new ArrayList<>();
        collect(setup.getWindow().getDecorView(), Spinner.class, spinners);
        spinners.get(1).setSelection(3); // DKI Jakarta
        idle();
        spinners.get(2).setSelection(2); // its second regency
        idle();
        fields.get(3).setText("Menteng");
        click(setup, "SIMPAN");
        waitFor(() -> backend.stub.user(BUDI).optBoolean("profileCompleted") && !setup.isShowing());

        JSONObject user = backend.stub.user(BUDI);
        assertNotNull(backend.sent("PUT /v1/me/onboarding"));
        assertTrue(user.getBoolean("profileCompleted"));
        assertEquals("Budi Baru", user.getString("displayName"));
        assertEquals("DKI Jakarta", user.getString("provinceName"));
        assertEquals("Menteng", user.getString("location"));
        assertFalse(setup.isShowing());
    }

    /**
     * Collects the dialog's EditText fields in view-tree order, the order the tests' field indexes
     * rely on.
     */
    static List<EditText> fields(Dialog dialog) {
        List<EditText> fields = new ArrayList<>();
        collect(dialog.getWindow().getDecorView(), EditText.class, fields);
        return fields;
    }
}
