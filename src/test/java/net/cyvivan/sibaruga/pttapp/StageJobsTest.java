package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import org.json.JSONArray;
import org.json.JSONObject;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowDialog;

/**
 * The main menu and the stage, VIP, grade, poll, suggestion and location jobs (jobs.md sections 5,
 * 12, 13), from the app's start on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class StageJobsTest {
    @Rule public final StandIn backend = new StandIn();

    /** Menu reach: the top menu button opens the menu, a page's ‹ back leaves its rows, a role-checked row answers. */
    @Test
    public void theMenuButtonOpensEveryMenuRow() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.menuButton.performClick(); // opens the end drawer that holds the menu rows
        StandIn.idle();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        assertTrue(StandIn.shows(main.binding.contentFrame, "AGC mikrofon"));
        clickText(main.binding.contentFrame, "‹");
        assertFalse(StandIn.shows(main.binding.contentFrame, "AGC mikrofon"));

        main.binding.menuButton.performClick();
        StandIn.idle();
        for (String row : new String[] {"Pesan overlay global", "Background global", "Jadwal panggung", "Naikkan grade", "Fitur VIP"}) {
            findText(main.binding.mediaDeckControls, row);
        }
        clickText(main.binding.mediaDeckControls, "Pesan overlay global");
        assertEquals("Role Anda tidak memiliki akses Pesan Overlay Global.", main.binding.hintText.getText().toString());
    }
    /** E4: a VIP member saves a name colour from "Fitur VIP"; the server keeps its key and the dialog reads it back. */
    @Test
    public void aVipStyleIsSavedAndReadBack() throws Exception {
        MainActivity main = backend.signIn("sari", "melati456").get();
        Dialog vip = openVipDialog(main);
        Spinner color = spinners(vip).get(1);
        assertEquals("Gold", String.valueOf(color.getSelectedItem()));
        color.setSelection(1); // "Cyan"
        StandIn.click(vip, "SIMPAN");
        StandIn.waitFor(() -> main.binding.hintText.getText().toString().equals("Fitur VIP disimpan"));
        assertEquals("Fitur VIP disimpan", main.binding.hintText.getText().toString());
        assertEquals("cyan", backend.stub.user(StandIn.SARI).optString("vipNameColor"));
        assertEquals("cyan", main.currentUser.vipNameColor);

        Dialog again = openVipDialog(main);
        assertEquals("Cyan", String.valueOf(spinners(again).get(1).getSelectedItem()));
    }

    /** E5: "Naikkan grade" trades 100 points for one grade on the server and reports it. */
    @Test
    public void aGradeExchangeCompletes() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Naikkan grade");
        StandIn.waitFor(() -> StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "TUKAR 100 POIN"));
        StandIn.click(ShadowDialog.getLatestDialog(), "TUKAR 100 POIN \u2192 NAIK 1 GRADE");
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(confirm.getWindow().getDecorView(), "3 \u2192 4"));
        StandIn.click(confirm, "YA, TUKAR");
        StandIn.waitFor(() -> main.binding.hintText.getText().toString().startsWith("Penukaran berhasil"));

        assertEquals("Penukaran berhasil. Grade telah diperbarui.", main.binding.hintText.getText().toString());
        assertEquals(4, backend.stub.user(StandIn.BUDI).optInt("grade"));
        assertEquals(150, backend.stub.user(StandIn.BUDI).optInt("points"));
        assertFalse(confirm.isShowing());
    }

    /** E1: LIKE on a silent user is refused and stays usable; on the transmitting speaker it is sent and flies from the voice avatar. */
    @Test
    public void aLikeReachesTheTransmittingSpeakerOnly() throws Exception {
        backend.stub.channelRoutes.joinAs(StandIn.RINA, "umum");
        backend.stub.channelRoutes.setTransmitting(StandIn.SARI, true);
        MainActivity main = joinUmum(backend);
        sendState(main, new JSONArray()
                .put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari").put("transmitting", true))
                .put(new JSONObject().put("id", StandIn.RINA).put("displayName", "Rina Admin").put("transmitting", false)));

        Button silentLike = likeButtonOf(main, "Rina Admin");
        silentLike.performClick();
        StandIn.idle();
        assertEquals("LIKE hanya dapat diberikan saat pengguna sedang TX.", ShadowToast.getTextOfLatestToast());
        assertTrue(silentLike.isEnabled());
        ShadowDialog.getLatestDialog().dismiss();

        Button like = likeButtonOf(main, "Sari Wulandari");
        List<View> flying = new ArrayList<>(); // what the like adds over the screen
        main.binding.contentFrame.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) { flying.add(child); }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        like.performClick();
        StandIn.waitFor(() -> !flying.isEmpty());
        assertTrue(backend.sent("POST /v1/channels/umum/likes/" + StandIn.SARI) != null);
        assertEquals(1, backend.stub.user(StandIn.SARI).optInt("likeCount"));
        flying.removeIf(v -> StandIn.shows(v, "LIKE DARI")); // the like feed's card for the same like (E2)
        assertEquals(1, flying.size());
        assertTrue(flying.get(0) instanceof ImageView);
    }

    /** L1: an empty suggestion is refused at the field; a written one reaches the server and thanks the user. */
    @Test
    public void aSuggestionIsSentAfterAnEmptyOne() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        StandIn.waitFor(() -> StandIn.shows(main.binding.mediaDeckControls, "Saran untuk radioku"));
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Saran untuk radioku");
        Dialog form = ShadowDialog.getLatestDialog();
        List<EditText> fields = new ArrayList<>();
        StandIn.collect(form.getWindow().getDecorView(), EditText.class, fields);
        StandIn.click(form, "KIRIM");
        assertEquals("Tulis saran terlebih dahulu", String.valueOf(fields.get(0).getError()));
        assertTrue(backend.stub.admin.suggestions().isEmpty());

        fields.get(0).setText("Tambah jadwal siaran malam.");
        StandIn.click(form, "KIRIM");
        StandIn.waitFor(() -> !form.isShowing());
        assertEquals("Terima kasih. Saran Anda sudah terkirim.", ShadowToast.getTextOfLatestToast());
        assertEquals("Tambah jadwal siaran malam.", backend.stub.admin.suggestions().get(0).optString("body"));
        assertEquals(StandIn.BUDI, backend.stub.admin.suggestions().get(0).optString("userId"));
    }

    /** The LIKE button on a user's card, opened from the menu's online users. */
    private static Button likeButtonOf(MainActivity main, String name) {
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Pengguna online");
        clickText(main.binding.contentFrame, name);
        return StandIn.findButton(ShadowDialog.getLatestDialog(), "LIKE");
    }

    static MainActivity joinUmum(StandIn backend) throws Exception {
        return joinUmum(backend, "budi", "rahasia123");
    }

    /** Signs the user in and joins umum from the drawer; waits for the app's pttlab.CONNECT. */
    static MainActivity joinUmum(StandIn backend, String user, String password) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        MainActivity main = backend.signIn(user, password).get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Umum").performClick();
        StandIn.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if ("pttlab.CONNECT".equals(next.getAction())) return true;
            }
            return false;
        });
        return main;
    }

    /** The service's pttlab.STATE broadcast for umum CONNECTED with these room users. */
    static void sendState(MainActivity main, JSONArray users) {
        StandIn.broadcast(StandIn.connectedState(main, "umum").putExtra("users", users.toString()));
    }

    private Dialog openVipDialog(MainActivity main) throws Exception {
        Dialog before = ShadowDialog.getLatestDialog();
        main.binding.menuButton.performClick();
        clickText(main.binding.mediaDeckControls, "Fitur VIP");
        StandIn.waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().isShowing());
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(vip.getWindow().getDecorView(), "MEMBER VIP"));
        return vip;
    }

    private static List<Spinner> spinners(Dialog dialog) {
        List<Spinner> out = new ArrayList<>();
        StandIn.collect(dialog.getWindow().getDecorView(), Spinner.class, out);
        return out;
    }
}
