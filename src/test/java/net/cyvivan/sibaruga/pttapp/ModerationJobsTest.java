/*
 * Exercises the admin's moderation and channel-management actions from sign-in on, against the
 * StandIn backend stub. openModeration grants audio recording, signs in, selects the channel in
 * the side drawer and opens a roster user's MODERASI menu through ModerationJobs2Test.reopen.
 * Later steps reopen that menu for each action, because its labels follow the current authority.
 * Results are checked through the hint text and through the stub itself. Authorities are fetched
 * over HTTP with a fresh admin session; user roles and channel occupants are read under the stub's
 * monitor. The opening helpers set main, which every later helper needs.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import java.util.ArrayList;
import java.util.List;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Moderation and channel management (jobs I1-I8, J2-J7) from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ModerationJobsTest {
    /**
     * JUnit runs this rule around each test, and backend.sent exposes the requests the app made to
     * the stub.
     */
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void moderationMenuOpensFromTheRosterCard() throws Exception {
        Dialog menu = openModeration("rina", "admin7890", "Umum", "Sari Wulandari");
        View root = menu.getWindow().getDecorView();

        // Opening the menu must have loaded the channel's authorities, since the labels depend on
        // them.
        assertNotNull(backend.sent("GET /v1/channels/umum/authorities"));
        // The dialog's visible texts serve as the failure message, so a missing label shows what
        // was offered instead.
        assertTrue(texts(root).toString(), shows(root, "MODERASI"));
        assertTrue(texts(root).toString(), shows(root, "JADIKAN HOST"));
        assertTrue(texts(root).toString(), shows(root, "KICK DARI CHANNEL"));
    }

    @Test
    public void channelRolesSendTheWantedStateWithTheToken() throws Exception {
        Dialog menu = openModeration("rina", "admin7890", "Umum", "Sari Wulandari");
        click(menu, "JADIKAN BROADCASTER");
        waitFor(() -> main.binding.hintText.getText().toString().contains("diterapkan"));
        // The stub's authority list, fetched as admin, is the source of truth here, not the app's
        // view.
        assertTrue(authority("umum", SARI).optBoolean("broadcaster"));
        assertEquals("Perubahan moderasi diterapkan.", main.binding.hintText.getText().toString());

        // Each action is taken from a freshly loaded menu, since the labels follow Sari's current
        // authority. The revoke offered at the third step exists because she was made broadcaster.
        click(reopen("Sari Wulandari"), "JADIKAN WARGA CH");
        waitFor(() -> authority("umum", SARI).optBoolean("citizen"));
        JSONObject member = authority("umum", SARI);
        assertTrue(member.toString(), member.optBoolean("citizen"));
        // As citizen, Sari's authority entry keeps the citizen flag with an empty roles array.
        assertEquals(member.toString(), 0, member.getJSONArray("roles").length());

        click(reopen("Sari Wulandari"), "CABUT BROADCASTER");
        // The wait and the assert use the same condition; the assert states the expected end
        // state.
        waitFor(() -> !authority("umum", SARI).optBoolean("broadcaster"));
        assertTrue(!authority("umum", SARI).optBoolean("broadcaster"));
    }

    @Test
    public void globalRolesAreSetForAUserOfAnotherChannel() throws Exception {
        Dialog menu = openModeration("rina", "admin7890", "Umum", "Sari Wulandari");
        click(menu, "JADIKAN OPERATOR GLOBAL");
        waitFor(() -> main.binding.hintText.getText().toString().contains("diterapkan"));
        // Global roles live on the stub's user record, not in the channel's authority list.
        assertTrue(roles(SARI), roles(SARI).contains("global_operator"));
        assertEquals("Perubahan moderasi diterapkan.", main.binding.hintText.getText().toString());

        click(reopen("Sari Wulandari"), "JADIKAN TIM TEKHNIS");
        waitFor(() -> roles(SARI).contains("technical_team"));
        assertTrue(roles(SARI), roles(SARI).contains("technical_team"));
        // Adding the technical team role keeps the earlier global operator role, so roles
        // accumulate.
        assertTrue(roles(SARI), roles(SARI).contains("global_operator"));
    }

    @Test
    public void channelIdentitySendsNumberAndName() throws Exception {
        Dialog sheet = openManageSheet("rina", "admin7890", "Umum");
        click(sheet, "NO.CH, NAMA CH");
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        // Field 0 takes the channel number and field 1 the name, in view-tree order.
        StandIn.collect(form.getWindow().getDecorView(), EditText.class, fields);
        fields.get(0).setText("CH9");
        fields.get(1).setText("Umum Baru");
        click(form, "SIMPAN");
        waitFor(() -> main.binding.hintText.getText().toString().contains("Identitas"));

        assertEquals("Identitas channel diperbarui.", main.binding.hintText.getText().toString());
        synchronized (backend.stub) {
            JSONObject umum = backend.stub.channels.get("umum");
            assertEquals("CH9", umum.optString("channelCode"));
            assertEquals("Umum Baru", umum.optString("name"));
        }
    }

    @Test
    public void usersAreMovedPulledAndKicked() throws Exception {
        // Budi starts in another channel, so that pulling him into "umum" can be checked.
        backend.stub.channelRoutes.joinAs(BUDI, "darurat");
        // Only the sign-in and channel selection are wanted here. The menu is dismissed so the
        // long press reaches the roster.
        openModeration("rina", "admin7890", "Umum", "Sari Wulandari").dismiss();
        longPress("Sari Wulandari");
        // The move asks for a target channel in a second dialog.
        click(ShadowDialog.getLatestDialog(), "PINDAHKAN USER");
        click(ShadowDialog.getLatestDialog(), "Darurat");
        waitFor(() -> main.binding.hintText.getText().toString().contains("dipindahkan"));
        assertTrue(occupants("darurat"), occupants("darurat").contains(SARI));

        longPress("Budi Santoso");
        click(ShadowDialog.getLatestDialog(), "TARIK USER KE SINI");
        waitFor(() -> main.binding.hintText.getText().toString().contains("ditarik"));
        assertTrue(occupants("umum"), occupants("umum").contains(BUDI));

        click(reopen("Budi Santoso"), "KICK DARI CHANNEL");
        waitFor(() -> main.binding.hintText.getText().toString().contains("diterapkan"));
        assertTrue(occupants("umum"), !occupants("umum").contains(BUDI));
        // The kick must reach the stub as a DELETE of Budi's participant entry.
        assertNotNull(backend.sent("DELETE /v1/channels/umum/participants/" + BUDI));
    }

    // Helpers.

    private String occupants(String slug) {
        synchronized (backend.stub) {
            // The occupants come back as JSON text, so the callers' contains checks are substring
            // matches on that text.
            return backend.stub.channels.get(slug).optJSONArray("occupants").toString();
        }
    }

    private void longPress(String user) {
        findText(main.binding.mediaDeckControls, "Pengguna online").performClick();
        StandIn.idle();
        // The name's own text view may not take long presses. Parents are climbed until one does;
        // if none does, the root is reached and the long click assertion fails.
        View target = findText(main.binding.contentFrame, user);
        while (!target.isLongClickable() && target.getParent() instanceof View) target = (View) target.getParent();
        assertTrue(target.performLongClick());
        StandIn.idle();
    }

    /** Signs in, selects the channel and opens "Kelola channel". */
    private Dialog openManageSheet(String user, String password, String channel) throws Exception {
        // Reuses the shared sign-in and channel selection; the sheet is the latest dialog after
        // the idle.
        main = ModerationJobs2Test.selectChannel(backend, user, password, channel);
        findText(main.binding.mediaDeckControls, "Kelola channel").performClick();
        StandIn.idle();
        return ShadowDialog.getLatestDialog();
    }

    private String roles(String userId) {
        synchronized (backend.stub) {
            // The roles array is returned as text for the callers' substring checks and failure
            // messages.
            return backend.stub.user(userId).optJSONArray("roles").toString();
        }
    }


    /**
     * Set by openModeration or openManageSheet; reopen, longPress and the hint checks read it.
     */
    private MainActivity main;

    /** Signs in, selects the channel in the drawer, opens the roster, the user's card and its MODERASI. */
    private Dialog openModeration(String user, String password, String channel, String target) throws Exception {
        // The grant is made before sign-in so that MainActivity starts with audio recording
        // already permitted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO);
        // signIn returns the activity controller; get() yields the running MainActivity.
        main = backend.signIn(user, password).get();
        // The drawer is opened and idled so that the channel entry exists in the side panel before
        // findText looks for it.
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, channel).performClick();
        StandIn.idle();
        return reopen(target);
    }

    /** Opens "Pengguna online", taps the user and the card's MODERASI; waits for the loaded menu. */
    private Dialog reopen(String target) throws Exception {
        // Delegates so this test opens the roster, card and menu the same way ModerationJobs2Test
        // does.
        return ModerationJobs2Test.reopen(main, target);
    }

    /** The user's authority entry in the channel, as the stand-in lists it to an admin. */
    private JSONObject authority(String slug, String userId) {
        try {
            // Read fresh over HTTP on every call, so waitFor lambdas see each change.
            JSONArray members = get("/v1/channels/" + slug + "/authorities").getJSONArray("members");
            for (int i = 0; i < members.length(); i++) {
                if (members.getJSONObject(i).optString("userId").equals(userId)) return members.getJSONObject(i);
            }
            // An unknown user yields an empty object, and optBoolean on it gives false instead of
            // throwing.
            return new JSONObject();
        } catch (Exception e) {
            // Checked exceptions are wrapped so the method can be called inside waitFor lambdas.
            throw new IllegalStateException(e);
        }
    }

    private JSONObject get(String path) throws Exception {
        // Each fetch opens its own admin session; the status is not checked, and the body is
        // parsed as a JSON object.
        String token = backend.stub.newSession(RINA).getString("token");
        Request request = new Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + path)
                .header("Authorization", "Bearer " + token).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return new JSONObject(response.body().string());
        }
    }
}
