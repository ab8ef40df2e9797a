/*
 * Robolectric tests for three account flows, run from app start against the StandIn rule: a Google
 * sign-in tried again after the account sheet is cancelled, the registration address kept across
 * the photo step, and a change of the user's own address from the profile editor. There is no real
 * Credential Manager, so credentialRequest builds a SignInCallback from the activity's current
 * requestId and sequence, and the test passes a cancellation or a credential into it through
 * ChannelCallbacks. pickFromGallery and spinners are shared helpers; pickFromGallery is static and
 * package-visible, so other tests can call it.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.EditText;
import android.widget.Spinner;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import app.ptt.ChannelCallbacks;
import app.ptt.SignInCallback;
import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;
import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** Account jobs A2, A4 and A8 (jobs.md section 1) from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobs3Test {
    /**
     * JUnit makes a new test object for every test method, so each test starts with its own
     * StandIn and fresh stub data.
     */
    @Rule public final StandIn backend = new StandIn();

    /** A2: closing the Google account sheet returns to the welcome dialog, and a new tap signs in. */
    @Test
    public void googleSignInStartsAgainAfterTheAccountSheetIsClosed() throws Exception {
        // open() starts the app without signing in, so the latest dialog is the welcome dialog.
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "MASUK DENGAN GOOGLE");
        // Passes a cancellation into the callback for the current request, in place of the Google
        // account sheet being closed.
        new ChannelCallbacks(credentialRequest(main)).onError(new GetCredentialCancellationException());
        StandIn.idle();
        Dialog welcome = ShadowDialog.getLatestDialog();
        assertTrue("no welcome dialog after the cancel", welcome.isShowing());

        // The sequence is saved before the second tap, which has to advance it by exactly one.
        long sequence = main.lState.sequence;
        click(welcome, "MASUK DENGAN GOOGLE");
        assertEquals(sequence + 1, main.lState.sequence);
        // The ID token comes from the stub's auth, so the stub accepts it when the app exchanges
        // it.
        GoogleIdTokenCredential credential = new GoogleIdTokenCredential.Builder()
                .setId("budi@example.org").setIdToken(backend.stub.auth.googleIdToken("budi@example.org")).build();
        // credentialRequest is built only after the second tap, so it carries the new sequence.
        new ChannelCallbacks(credentialRequest(main)).onResult(new GetCredentialResponse(credential));
        waitFor(() -> main.sessionReady);
        // accessTokens maps each token the stub issued to a user id; the app's token has to belong
        // to budi.
        assertEquals(BUDI, backend.stub.accessTokens.get(main.accessToken));
    }

    /** A4: the address chosen in the registration form is still chosen after the photo step. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theRegistrationAddressStaysAcrossThePhotoStep() throws Exception {
        MainActivity main = backend.open().get();
        click(ShadowDialog.getLatestDialog(), "DAFTAR AKUN BARU");
        // The spinners are listed in view-tree order; the test uses indexes 1 and 2 for the
        // province and the city.
        List<Spinner> spinners = spinners(ShadowDialog.getLatestDialog());
        spinners.get(1).setSelection(2); // Sumatera Utara
        // Runs the posted selection callback before the city spinner is set, so that index 4 is
        // chosen from the list that follows the province.
        StandIn.idle();
        spinners.get(2).setSelection(4); // Kota Medan
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "PILIH FOTO PROFIL");
        // Hands back a 64×48 picture, which needs native graphics to encode; hence @GraphicsMode
        // above.
        pickFromGallery(main, 64, 48);
        click(ShadowDialog.getLatestDialog(), "GUNAKAN FOTO");
        waitFor(() -> StandIn.visible(ShadowDialog.getLatestDialog(), "DAFTAR"));

        // The spinners are collected again from the dialog now showing, so the check reads the
        // form seen after the photo step.
        List<Spinner> again = spinners(ShadowDialog.getLatestDialog());
        assertEquals("Sumatera Utara", String.valueOf(again.get(1).getSelectedItem()));
        assertEquals("Kota Medan", String.valueOf(again.get(2).getSelectedItem()));
    }

    /** A8: a signed-in user changes the own address from the profile editor (PUT /v1/me/location); a too short location is refused first. */
    @Test
    public void theOwnAddressIsChangedFromTheProfileEditor() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.voiceAvatar.performClick();
        StandIn.idle();
        click(ShadowDialog.getLatestDialog(), "UBAH ALAMAT");
        Dialog form = ShadowDialog.getLatestDialog();
        List<Spinner> spinners = spinners(form);
        spinners.get(1).setSelection(3); // DKI Jakarta
        StandIn.idle();
        spinners.get(2).setSelection(2);
        StandIn.idle();
        // The last EditText in view order is the free-text location field.
        List<EditText> fields = AccountEntryTest.fields(form);
        EditText location = fields.get(fields.size() - 1);
        // A one-letter location is refused before any request is made, as the two checks below
        // show.
        location.setText("M");
        click(form, "SIMPAN");
        assertEquals("Pilih Provinsi, Kabupaten/Kota dan isi lokasi", String.valueOf(location.getError()));
        assertNull(backend.sent("PUT /v1/me/location"));
        location.setText("Menteng");
        click(form, "SIMPAN");
        // The form closes only once the save has been accepted.
        waitFor(() -> !form.isShowing());

        assertNotNull(backend.sent("PUT /v1/me/location"));
        assertEquals("DKI Jakarta", backend.stub.user(BUDI).getString("provinceName"));
        assertEquals("Menteng", backend.stub.user(BUDI).getString("location"));
        // The saved location is also copied into currentUser, not only into the stub.
        assertEquals("Menteng", main.currentUser.location);
    }

    /** Taps GALERI and hands back a JPEG of this size; waits for the photo editor. */
    static void pickFromGallery(MainActivity main, int width, int height) throws Exception {
        click(ShadowDialog.getLatestDialog(), "GALERI");
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        File picked = new File(main.getCacheDir(), "foto.jpg");
        try (FileOutputStream out = new FileOutputStream(picked)) {
            Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Unlike the camera result, a gallery result carries its picture in the data URI.
        shadowOf(main).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && StandIn.visible(ShadowDialog.getLatestDialog(), "GUNAKAN FOTO"));
    }

    /**
     * Collects every Spinner under the dialog's decor view, in view-tree order.
     */
    private static List<Spinner> spinners(Dialog dialog) {
        List<Spinner> out = new ArrayList<>();
        StandIn.collect(dialog.getWindow().getDecorView(), Spinner.class, out);
        return out;
    }

    /** The callback the app hands the Credential Manager for its current request. */
    private static SignInCallback credentialRequest(MainActivity main) {
        // requestId and sequence are copied from the activity when this is called, so the callback
        // matches the request from the latest tap.
        SignInCallback request = new SignInCallback();
        request.activityRef = main;
        request.requestId = main.retryCount2;
        request.sequence = main.lState.sequence;
        return request;
    }
}
