/*
 * Robolectric tests that drive MainActivity through its dialogs as a signed-in user, then check
 * both the screen and the state kept by the StandIn rule's stub: the stored avatar bytes and user
 * record, refresh tokens, recorded requests and progression values. Each test signs in through the
 * rule, taps views or dialog buttons, and runs the main looper with idle() or polls with waitFor()
 * before reading the result. Results from other apps and from the voice service are fed in by
 * hand: a camera result through the activity shadow, and a state broadcast whose epoch, sequence
 * and generation are taken from main.apiClient.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.idle;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.provider.MediaStore;
import java.io.FileOutputStream;
import java.util.List;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * Account jobs on a signed-in session against the backend stand-in: a camera photo as the avatar
 * and its removal (A10), deleting the account (A13), the own grade and points (A15), and a voice
 * connection taken over by another device (A14, session_displaced).
 */
@RunWith(RobolectricTestRunner.class)
public class AccountJobs2Test {
    /**
     * JUnit builds a new test object for every test method, so each test gets its own StandIn with
     * fresh stub data; the tests read that stub directly to see what the server side kept.
     */
    @Rule public final StandIn backend = new StandIn();

    /**
     * NATIVE graphics make the Bitmap below encode to real JPEG data, which the byte check on the
     * stored avatar relies on.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aCameraPhotoBecomesTheAvatarAndIsRemovedAgain() throws Exception {
        // signIn returns an ActivityController; get() gives the running activity after the sign-in
        // as budi.
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.voiceAvatar.performClick();
        // Runs the posted work on the main looper so the profile dialog is showing before
        // getLatestDialog() reads it.
        idle();
        click(ShadowDialog.getLatestDialog(), "GANTI FOTO");
        click(ShadowDialog.getLatestDialog(), "KAMERA");
        // The same Intent object is kept because receiveResult needs it to route the result back
        // to the request.
        Intent capture = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The front lens is asked for, and the camera app may write the capture file.
        assertEquals(1, capture.getIntExtra("android.intent.extras.CAMERA_FACING", 0));
        assertEquals(1, capture.getIntExtra("android.intent.extras.LENS_FACING_FRONT", 0));
        assertTrue(capture.getBooleanExtra("android.intent.extra.USE_FRONT_CAMERA", false));
        assertEquals("Foto profil", capture.getClipData().getDescription().getLabel().toString());
        // The output URI is also carried in the ClipData, so the grant flags checked next cover
        // that URI.
        assertEquals(capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT), capture.getClipData().getItemAt(0).getUri());
        // The mask keeps only the two grant bits, so any other flags on the intent do not affect
        // the check.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION,
                capture.getFlags() & (Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION));

        // The camera app writes its photo into the file behind the URI it was given.
        Bitmap photo = Bitmap.createBitmap(64, 48, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        // Plays the camera app's part by writing a 64×48 blue JPEG straight into the file the
        // activity handed out.
        try (FileOutputStream out = new FileOutputStream(main.getAvatarCameraFile())) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The data Intent is null, as with a camera that writes to EXTRA_OUTPUT; the app has to
        // read the photo from its own file.
        shadowOf(main).receiveResult(capture, Activity.RESULT_OK, null);
        // Decoding is not finished when the result arrives, so this polls until the photo editor
        // shows GUNAKAN FOTO.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && StandIn.visible(ShadowDialog.getLatestDialog(), "GUNAKAN FOTO"));
        click(ShadowDialog.getLatestDialog(), "GUNAKAN FOTO");
        waitFor(() -> StandIn.visible(ShadowDialog.getLatestDialog(), "SIMPAN"));
        click(ShadowDialog.getLatestDialog(), "SIMPAN");
        // The hint text changes only after the upload finishes, so it marks the point where the
        // stub holds the avatar.
        waitFor(() -> "Foto profil diperbarui.".contentEquals(main.binding.hintText.getText()));
        // A profile poll begun before the upload or the removal shows the earlier photo until the next poll.
        StandIn.waitWithClock(() -> !main.currentUser.avatarUrl.isEmpty());

        // The failure message prints every recorded request, which shows whether the upload was
        // sent at all.
        byte[] stored = backend.stub.account.avatarBytes(BUDI);
        assertNotNull("no avatar stored; requests: " + backend.stub.requests, stored);
        // 0xFF 0xD8 is the JPEG start-of-image marker, so the stub received the encoded photo and
        // not some other payload.
        assertArrayEquals(new byte[] {(byte) 0xFF, (byte) 0xD8}, new byte[] {stored[0], stored[1]});
        assertFalse(main.currentUser.avatarUrl.isEmpty());

        main.binding.voiceAvatar.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "HAPUS FOTO");
        // The confirm dialog is kept in a local, because getLatestDialog() returns a different
        // dialog once it closes.
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(shows(confirm.getWindow().getDecorView(), "Hapus foto profil?"));
        click(confirm, "HAPUS");
        waitFor(() -> !confirm.isShowing());
        StandIn.waitWithClock(() -> main.currentUser.avatarUrl.isEmpty());

        // After removal the stub holds no bytes and stores the empty string as avatarUrl; the app
        // copies that same empty value.
        assertNull(backend.stub.account.avatarBytes(BUDI));
        assertEquals("", backend.stub.user(BUDI).getString("avatarUrl"));
        assertEquals("", main.currentUser.avatarUrl);
        // After removal, the latest dialog is the profile card again, not the confirm dialog.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Profil saya"));
    }

    @Test
    public void deletingTheAccountEndsItOnTheServerAndShowsTheWelcomeDialog() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.headerButton.performClick();
        idle();
        click(ShadowDialog.getLatestDialog(), "HAPUS AKUN");
        Dialog confirm = ShadowDialog.getLatestDialog();
        click(confirm, "HAPUS AKUN");
        // A cleared access token is the app-side sign that the deletion has finished.
        waitFor(() -> main.accessToken == null);

        // sent returns null when no matching request was recorded.
        assertNotNull(backend.sent("DELETE /v1/me/account"));
        // optString gives "" for a missing key, so this fails when the stub did not schedule the
        // deletion.
        assertFalse(backend.stub.user(BUDI).optString("deletionScheduledAt").isEmpty());
        // The refresh-token map stores user ids as values; none may still point at budi.
        assertFalse(backend.stub.refreshTokens.containsValue(BUDI));
        assertFalse(confirm.isShowing());
        assertNull(main.currentUser);
        StandIn.findButton(ShadowDialog.getLatestDialog(), "MASUK DENGAN NAMA PENGGUNA");
    }

    @Test
    public void theOwnCardShowsGradePointsAndLikesFromTheProgression() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        // The values are set after sign-in, so the card can show them only if it fetches the
        // progression again.
        backend.stub.user(BUDI).put("grade", 4).put("points", 275).put("likeBalance", 12);
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Profil saya");
        Dialog card = ShadowDialog.getLatestDialog();
        // Polls until the fetched points appear, because the request finishes after the card
        // opens.
        waitFor(() -> shows(card.getWindow().getDecorView(), "275"));

        assertNotNull(backend.sent("GET /v1/me/progression"));
        List<String> texts = StandIn.texts(card.getWindow().getDecorView());
        // texts returns the card's texts in view order, and each value follows its label, so label
        // index + 1 gives the value.
        assertEquals("4", texts.get(texts.indexOf("GRADE") + 1));
        assertEquals("275", texts.get(texts.indexOf("POIN") + 1));
        assertEquals("12", texts.get(texts.indexOf("LIKE") + 1));
        // The fetched points are also written into currentUser, not only shown on the card.
        assertEquals(Integer.valueOf(275), main.currentUser.points);
    }

    @Test
    public void aConnectionTakenOverByAnotherDeviceDisconnectsAndTellsTheUser() throws Exception {
        // Joins the Umum channel through the StageJobsTest helper so that a voice connection
        // exists to be taken over.
        MainActivity main = StageJobsTest.joinUmum(backend);
        // Sends an empty state to the app before the disconnect broadcast below.
        StageJobsTest.sendState(main, new JSONArray());
        // The service ends the room with the server's reason (RoomEventHandler, session_displaced).
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("pttlab.STATE")
                .setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("connection", "DISCONNECTED")
                .putExtra("error", "session_displaced")
                .putExtra("stateEpoch", main.apiClient.epoch)
                .putExtra("stateSequence", main.apiClient.sequence + 1)
                .putExtra("sessionGeneration", main.apiClient.generation)
                .putExtra("directSnapshot", true));
        // Delivers the broadcast and runs whatever the receiver posts.
        idle();

        Dialog displaced = ShadowDialog.getLatestDialog();
        assertTrue(displaced.isShowing());
        assertTrue(shows(displaced.getWindow().getDecorView(), "perangkat lain"));
        Intent disconnect = null;
        // Drains every started service intent, keeping the last DISCONNECT request.
        for (Intent next; (next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()) != null; ) {
            if ("pttlab.DISCONNECT".equals(next.getAction())) disconnect = next;
        }
        assertNotNull("the service was not told to disconnect", disconnect);
        assertTrue(main.sessionDisplaced);
        // TUTUP closes the notice itself.
        click(displaced, "TUTUP");
        assertFalse(displaced.isShowing());
    }
}
