package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.Spinner;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/** Channel jobs B1, B2, B13 and B14 (jobs.md section 2) from the app's start, on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs5Test {
    /**
     * JUnit builds a fresh instance of the class for each test, so each test gets its own StandIn
     * and its state does not leak into the next test.
     */
    @Rule public final StandIn backend = new StandIn();

    /** B1: CARI finds a channel by its code and by its number. */
    @Test
    public void theFilterFindsAChannelByCodeOrNumber() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        main.binding.drawerButton.performClick();
        StandIn.idle();
        // CARI sits in the drawer's side panel, so the drawer is opened and the looper idled
        // first.
        StandIn.clickText(main.binding.sidePanel, "CARI");
        // Each setText is followed by idle so the filter has run before the directory is read.
        // "CH3" matches Pengurus by its code, and "2" matches Darurat by its number.
        main.filterInput.setText("CH3");
        StandIn.idle();
        assertEquals(List.of("Pengurus"), ChannelJobsTest.directory(main));
        main.filterInput.setText("2");
        StandIn.idle();
        assertEquals(List.of("Darurat"), ChannelJobsTest.directory(main));
    }

    /** B2: a sibaruga://ch/<slug> link from outside resolves to the app, which shows that channel. */
    @Test
    public void aChannelLinkOpensTheAppOnTheChannel() throws Exception {
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("sibaruga://ch/darurat")).addCategory(Intent.CATEGORY_BROWSABLE);
        // Resolving through the package manager checks that the app declares a handler for the
        // link.
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(link, 0);
        assertNotNull("nothing opens the link", target);
        assertEquals(MainActivity.class.getName(), target.activityInfo.name);

        // newIntent hands the link to the activity that is already signed in rather than starting
        // another one.
        controller.newIntent(link);
        StandIn.idle();
        assertEquals("darurat", controller.get().currentChannelSlug);
    }

    /**
     * B13: in a running private room the manager's UNDANG PENGGUNA invites the picked user (who is
     * not pulled in), and AKHIRI MODE PRIVATE ends the room.
     */
    @Test
    public void theManagerInvitesAUserAndEndsThePrivateRoom() throws Exception {
        // Both users join umum, and rina starts a visible private room, before the app signs in.
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        backend.stub.channelRoutes.joinAs(RINA, "umum");
        call(backend, RINA, "POST", "/v1/channels/umum/private-room/start", "{\"visibilityMode\":\"visible\"}");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        StageJobsTest.sendState(main, new JSONArray());
        // The menu's section is only opened once the app's copy of the channel reports the room
        // active.
        waitFor(() -> main.findSelectedChannel().privateRoom.getActive());

        Dialog section = privateSection(main);
        click(section, "UNDANG PENGGUNA");
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "UNDANG USER KE PRIVATE ROOM"));
        Dialog picker = ShadowDialog.getLatestDialog();
        List<Spinner> spinners = new ArrayList<>();
        StandIn.collect(picker.getWindow().getDecorView(), Spinner.class, spinners);
        // The user list is the picker's first Spinner. The loop selects the entry reading "Budi
        // Santoso"; if none matches, the selection stays as it was.
        Spinner users = spinners.get(0);
        for (int i = 0; i < users.getCount(); i++) if ("Budi Santoso".equals(String.valueOf(users.getItemAtPosition(i)))) users.setSelection(i);
        StandIn.idle();
        click(picker, "UNDANG");
        // The invite goes to the pull endpoint. Budi ends up selfInvited but not selfInPrivate,
        // which shows he was invited, not pulled in.
        waitFor(() -> backend.sent("POST /v1/channels/umum/private-room/pull") != null);
        JSONObject budi = privateRoomAs(backend, BUDI);
        assertTrue(budi.toString(), budi.optBoolean("selfInvited"));
        assertFalse(budi.optBoolean("selfInPrivate"));

        // The earlier section dialog is not reused; the menu is opened again to reach AKHIRI MODE
        // PRIVATE.
        click(privateSection(main), "AKHIRI MODE PRIVATE");
        click(ShadowDialog.getLatestDialog(), "AKHIRI");
        waitFor(() -> backend.sent("POST /v1/channels/umum/private-room/end") != null);
        assertFalse(privateRoomAs(backend, RINA).optBoolean("active"));
    }

    /** B13: the invited user is asked to accept or ignore; TERIMA puts them in the private room. */
    @Test
    public void anInvitedUserAcceptsTheInvitation() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        backend.stub.channelRoutes.joinAs(RINA, "umum");
        call(backend, RINA, "POST", "/v1/channels/umum/private-room/start", "{\"visibilityMode\":\"visible\"}");
        // Rina pulls budi with mode "invite" before he signs in, so the invitation is already
        // waiting when he selects the channel.
        call(backend, RINA, "POST", "/v1/channels/umum/private-room/pull", "{\"userId\":\"" + BUDI + "\",\"mode\":\"invite\"}");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "budi", "rahasia123", "Umum");
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "UNDANGAN MODE PRIVATE"));
        Dialog invitation = ShadowDialog.getLatestDialog();
        // TARIK PENGGUNA must not appear on the invited user's dialog.
        assertFalse(StandIn.visible(invitation, "TARIK PENGGUNA"));

        click(invitation, "TERIMA");
        waitFor(() -> backend.sent("POST /v1/channels/umum/private-room/invitation") != null);
        waitFor(() -> !invitation.isShowing());
        assertTrue(privateRoomAs(backend, BUDI).optBoolean("selfInPrivate"));
    }

    /** B14: ATUR STATUS EVENT offers the running event's statuses and sets the chosen one for the user. */
    @Test
    public void anOperatorSetsAUsersEventStatus() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        // The event is started and given two statuses before rina's app loads, so ATUR STATUS
        // EVENT has a running event to offer.
        call(backend, RINA, "POST", "/v1/channels/umum/event/start", "{}");
        call(backend, RINA, "PUT", "/v1/channels/umum/event/statuses", "{\"statuses\":[{\"key\":\"hadir\",\"label\":\"Hadir\"},{\"key\":\"izin\",\"label\":\"Izin\"}]}");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "rina", "admin7890", "Umum");
        Dialog menu = ModerationJobs2Test.reopen(main, "Budi Santoso");
        waitFor(() -> StandIn.visible(menu, "ATUR STATUS EVENT"));
        click(menu, "ATUR STATUS EVENT");
        waitFor(() -> StandIn.visible(ShadowDialog.getLatestDialog(), "Izin"));
        Dialog statuses = ShadowDialog.getLatestDialog();
        click(statuses, "Izin");
        waitFor(() -> !statuses.isShowing());

        assertNotNull(backend.sent("PUT /v1/channels/umum/event/members/" + BUDI));
        JSONArray members = call(backend, RINA, "GET", "/v1/channels/umum/event", null).getJSONArray("members");
        // Budi is the only member with a status, and his statusId is the key "izin", not the label
        // "Izin".
        assertEquals(1, members.length());
        assertEquals("izin", members.getJSONObject(0).getString("statusId"));
    }

    /** Opens the menu's "Private room" section of the selected channel. */
    static Dialog privateSection(MainActivity main) {
        main.binding.menuButton.performClick();
        StandIn.clickText(main.binding.mediaDeckControls, "Private room");
        // Assumes clicking "Private room" opens its dialog synchronously, so the latest dialog is
        // that section.
        return ShadowDialog.getLatestDialog();
    }

    /** The channel umum's private room as the stand-in's directory shows it to the user. */
    static JSONObject privateRoomAs(StandIn backend, String userId) throws Exception {
        // Reads the directory as the given user sees it, and throws if umum is not listed.
        JSONArray channels = call(backend, userId, "GET", "/v1/channels", null).getJSONArray("channels");
        for (int i = 0; i < channels.length(); i++) {
            if ("umum".equals(channels.getJSONObject(i).optString("slug"))) return channels.getJSONObject(i).getJSONObject("privateRoom");
        }
        throw new AssertionError("no channel umum");
    }

    /** A request to the stand-in from the user's own session. */
    static JSONObject call(StandIn backend, String userId, String method, String path, String body) throws Exception {
        String token = backend.stub.newSession(userId).getString("token");
        // The trailing slash is stripped from the base URL because every path starts with "/". A
        // null body sends no body, as a GET needs.
        okhttp3.Request request = new okhttp3.Request.Builder().url(backend.stub.baseUrl().replaceAll("/$", "") + path)
                .header("Authorization", "Bearer " + token)
                .method(method, body == null ? null : okhttp3.RequestBody.create(body, okhttp3.MediaType.get("application/json"))).build();
        try (okhttp3.Response response = new okhttp3.OkHttpClient().newCall(request).execute()) {
            // The body is parsed as a JSON object whatever the status code, and try-with-resources
            // closes the response.
            return new JSONObject(response.body().string());
        }
    }
}
