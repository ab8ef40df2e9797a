/*
 * Checks the roster tiles in the stage's reactionRow: one tile per occupant with name, avatar,
 * badge and level meter, the speaker first, newcomers waiting at the end, like cards starting from
 * the giver's tile, the join chip, hidden broadcasters and the platform badge policy. Tests set
 * occupants and roles on the backend (channelRoutes.joinAs, setTransmitting, authorities PUTs),
 * then feed the service's user list through StageJobsTest.sendState built by users(). The helpers
 * read tiles by child position: the first child is a group holding the avatarViews view at index 0
 * and the avatar image at index 1, the meter is child 1 and the name TextView child 2.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

/** The channel's roster on the stage (jobs C4, C12, E2, J7, B11), from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ChannelJobs9Test {
    /**
     * The user id that joins as an extra occupant and is made channel moderator in the
     * arrival-order test.
     */
    private static final String BOT = "0b6d3c1e-4444-4a44-8a44-000000000004";
    @Rule public final StandIn backend = new StandIn();

    /**
     * C4 / C12 / B11: with two others in Umum the member sees three tiles with names, the channel-media
     * avatar decoded and the channel moderator's badge; the speaker's tile comes first and its meter
     * takes the level the service sends; a tap on a tile opens that user's card.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void eachOccupantHasATileAndTheSpeakerComesFirst() throws Exception {
        // The 40 x 30 logo's URL is reused as SARI's avatar, so a decoded 40 x 30 avatar proves
        // the channel-media fetch worked.
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/media/logo", new JSONObject().put("image", AdminJobs4Test.png(40, 30)));
        // SARI's channel_moderator role is what puts the CH-MOD badge on that tile.
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/authorities/" + SARI, new JSONObject().put("role", "channel_moderator").put("enabled", true));
        synchronized (backend.stub) {
            backend.stub.user(SARI).put("avatarUrl", backend.stub.channels.get("umum").getString("logoUrl"));
        }
        // RINA joins and transmits on the backend side; the sendState call below marks RINA
        // transmitting in the service's list too.
        backend.stub.channelRoutes.joinAs(RINA, "umum");
        backend.stub.channelRoutes.setTransmitting(RINA, true);
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", false, RINA, "Rina Admin", true));
        // Waits for three tiles and for the avatar to decode, since the image arrives after the
        // tile is built.
        waitWithClock(() -> names(main).size() == 3 && avatarDecoded(tile(main, SARI)));

        // The transmitting RINA comes first, the channel moderator SARI next, and the signed-in
        // member last.
        assertEquals(List.of("Rina Admin", "Sari Wulandari", "Budi Santoso"), names(main));
        assertTrue(avatarDecoded(tile(main, SARI)));
        assertTrue(shows(tile(main, SARI), "CH-MOD"));
        // The view in avatarViews is the first child of the tile's first group, the same view
        // likes later start from.
        assertSame(((ViewGroup) tile(main, RINA).getChildAt(0)).getChildAt(0), main.avatarViews.get(RINA));

        // A levels-only STATE broadcast with 0.64 on both channels must raise the speaker's meter
        // above 0.5.
        StandIn.broadcast(new Intent("pttlab.STATE").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("levels_only", true).putExtra("channel_slug", "umum").putExtra("audio_left", 0.64f).putExtra("audio_right", 0.64f));
        SibarugaAudioVisualizerView meter = (SibarugaAudioVisualizerView) main.visualizerViews.get(RINA);
        assertSame(tile(main, RINA).getChildAt(1), meter);
        assertTrue(meter.active);
        assertTrue(String.valueOf(meter.targetLevel), meter.targetLevel > 0.5f);

        // Tapping a tile opens that user's card with a private message action.
        tile(main, SARI).performClick();
        StandIn.idle();
        Dialog card = ShadowDialog.getLatestDialog();
        assertTrue(shows(card.getWindow().getDecorView(), "Sari Wulandari"));
        assertTrue(StandIn.visible(card, "💬 PESAN PRIBADI"));
    }

    /** E2: a like given by an occupant flies in from that occupant's tile (avatarViews). */
    @Test
    public void aLikeStartsAtTheGiversTile() throws Exception {
        // RINA is joined but silent and SARI transmits, so the like's origin is a tile that is not
        // first in the row.
        backend.stub.channelRoutes.joinAs(RINA, "umum");
        backend.stub.channelRoutes.setTransmitting(SARI, true);
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", true, RINA, "Rina Admin", false));
        // The avatar must be laid out (width above 0) before its position is measured, and the
        // likes poll must have started so the like is picked up.
        waitWithClock(() -> main.avatarViews.containsKey(RINA) && main.avatarViews.get(RINA).getWidth() > 0
                && backend.sent("GET /v1/likes/events") != null);
        float[] start = new float[2];
        List<View> cards = new ArrayList<>();
        // Catches the like card when it is added to contentFrame, before it is animated away from
        // its start.
        main.binding.contentFrame.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) {
                if (!shows(child, "LIKE DARI")) return;
                cards.add(child);
                // The card's start, before its first animation frame moves it.
                new Handler(Looper.getMainLooper()).postAtFrontOfQueue(() -> {
                    start[0] = child.getX();
                    start[1] = child.getY();
                });
            }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        // RINA likes SARI on the backend; the app learns of it only through its likes poll.
        backend.stub.channelRoutes.likeAs(RINA, "umum", SARI);
        StandIn.waitFor(() -> {
            // Each wait round advances the main looper by 1 s so the poll and the card's creation
            // can run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            return !cards.isEmpty();
        });

        assertEquals(1, cards.size());
        View avatar = main.avatarViews.get(RINA);
        int[] at = new int[2];
        int[] frame = new int[2];
        avatar.getLocationInWindow(at);
        main.binding.contentFrame.getLocationInWindow(frame);
        // The expected start is the avatar's centre relative to contentFrame, shifted left by 125
        // dp and up by 66 dp; an avatar at x 300 with width 80, a frame at x 0 and dpToPx(125) of
        // 125 gives 215, within 1 px.
        assertEquals(at[0] + avatar.getWidth() / 2f - frame[0] - main.dpToPx(125), start[0], 1f);
        assertEquals(at[1] + avatar.getHeight() / 2f - frame[1] - main.dpToPx(66), start[1], 1f);
    }

    /** C4: a user joining shows the chip and a new tile, leaving removes the tile; a channel switch clears the row. */
    @Test
    public void aJoinShowsTheChipAndATileLeavingAndSwitchingClearThem() throws Exception {
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", false));
        // Two tiles: SARI and the signed-in member.
        waitWithClock(() -> names(main).size() == 2);
        assertEquals(2, names(main).size());

        backend.stub.channelRoutes.joinAs(RINA, "umum");
        SibarugaChannelPresenceOverlay chip = main.binding.presenceOverlay;
        boolean[] chipShown = {false};
        // The listener ORs in visibility on every layout pass, so the flag records whether the
        // chip was ever shown, even if it hides again.
        chip.getViewTreeObserver().addOnGlobalLayoutListener(() -> chipShown[0] |= chip.container.getVisibility() == View.VISIBLE);
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", false, RINA, "Rina Admin", false));
        assertEquals("Rina Admin", chip.nameView.getText().toString());
        assertTrue(chipShown[0]);
        // The newcomer's tile is appended at the end of the row.
        assertEquals("Rina Admin", names(main).get(2));

        backend.stub.channelRoutes.leaveAs(RINA);
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", false));
        assertFalse(names(main).contains("Rina Admin"));
        // Leaving removes both the tile and its avatarViews entry.
        assertFalse(main.avatarViews.containsKey(RINA));

        main.binding.drawerButton.performClick();
        StandIn.idle();
        findText(main.binding.sidePanel, "Darurat").performClick();
        StandIn.idle();
        // A channel switch must empty the row and avatarViews entirely.
        StandIn.waitFor(() -> main.binding.reactionRow.getChildCount() == 0);
        assertEquals(0, main.binding.reactionRow.getChildCount());
        assertTrue(main.avatarViews.isEmpty());
    }

    /** J7: "Sembunyikan broadcaster dari daftar pengguna" in VISIBILITAS BROADCASTER takes the broadcaster's tile off the row. */
    @Test
    public void hidingBroadcastersTakesTheirTilesOffTheRow() throws Exception {
        synchronized (backend.stub) {
            // Broadcast mode and the hide policy are set directly on the stub, and SARI is made
            // broadcaster; all three tiles still show until the setting is saved from the panel.
            backend.stub.channels.get("umum").put("broadcastMode", true).put("policy", new JSONObject().put("hideBroadcasters", true));
        }
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/authorities/" + SARI, new JSONObject().put("broadcaster", true));
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        // Signs in as rina, whose panel offers VISIBILITAS BROADCASTER.
        MainActivity main = StageJobsTest.joinUmum(backend, "rina", "admin7890");
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", false, BUDI, "Budi Santoso", false));
        waitWithClock(() -> names(main).size() == 3);
        assertEquals(3, names(main).size());

        StandIn.waitForReads();
        click(ModerationJobs2Test.openPanel(main), "VISIBILITAS BROADCASTER");
        Dialog visibility = ShadowDialog.getLatestDialog();
        findText(visibility.getWindow().getDecorView(), "Sembunyikan broadcaster dari daftar pengguna").performClick();
        click(visibility, "SIMPAN");
        waitWithClock(() -> !names(main).contains("Sari Wulandari"));

        // Only the broadcaster's tile goes; the others keep their order.
        assertEquals(List.of("Rina Admin", "Budi Santoso"), names(main));
        assertFalse(main.avatarViews.containsKey(SARI));
    }

    /**
     * The order and the logo policy: a speaker goes first; a channel moderator who just joined waits
     * at the end for 2 s, then moves ahead of the plain member; hideRosterLogo hides the small
     * platform logo of a Windows user's tile.
     */
    @Test
    public void arrivalsWaitAtTheEndAndTheLogoPolicyHidesThePlatformLogo() throws Exception {
        // BOT is made channel moderator so that, once past the arrival wait, it ranks ahead of the
        // plain member.
        AdminJobs4Test.api(backend, "PUT", "/v1/channels/umum/authorities/" + BOT, new JSONObject().put("role", "channel_moderator").put("enabled", true));
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", true));
        waitWithClock(() -> names(main).size() == 2);
        // Three seconds pass the 2 s arrival wait of the first tiles so their order has settled
        // before BOT joins.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(List.of("Sari Wulandari", "Budi Santoso"), names(main));

        backend.stub.channelRoutes.joinAs(BOT, "umum");
        // Waits for the channel poll that lists BOT among Umum's occupants, so the tile is placed
        // with BOT's role known.
        backend.waitForNextPoll("GET /v1/channels", () -> listed(main, BOT));
        int[] placed = {-1};
        main.binding.reactionRow.setOnHierarchyChangeListener(new ViewGroup.OnHierarchyChangeListener() {
            @Override public void onChildViewAdded(View parent, View child) {
                // Records only the first index BOT's tile is added at, ignoring later moves within
                // the row.
                if (child == tile(main, BOT) && placed[0] < 0) placed[0] = ((ViewGroup) parent).indexOfChild(child);
            }
            @Override public void onChildViewRemoved(View parent, View child) { }
        });
        StageJobsTest.sendState(main, users(SARI, "Sari Wulandari", true, BOT, "Radio Bot", false));
        // Index 2 is the end of the three-tile row: a fresh arrival waits there.
        assertEquals(2, placed[0]);
        // After the 2 s wait BOT moves to index 1, ahead of the plain member but behind the
        // speaker.
        waitWithClock(() -> names(main).get(1).equals("Radio Bot"));
        assertEquals(List.of("Sari Wulandari", "Radio Bot", "Budi Santoso"), names(main));

        synchronized (backend.stub) {
            // A Windows device on the occupant record makes the tile show its
            // roster_windows_badge.
            backend.occupant("umum", SARI).put("device", "Windows Desktop");
        }
        waitWithClock(() -> tile(main, SARI).findViewWithTag("roster_windows_badge") != null);
        assertEquals(View.VISIBLE, tile(main, SARI).findViewWithTag("roster_windows_badge").getVisibility());
        synchronized (backend.stub) {
            // hideRosterLogo on the channel must hide that badge with GONE on a later refresh.
            backend.stub.channels.get("umum").put("hideRosterLogo", true);
        }
        waitWithClock(() -> tile(main, SARI).findViewWithTag("roster_windows_badge").getVisibility() == View.GONE);
        assertEquals(View.GONE, tile(main, SARI).findViewWithTag("roster_windows_badge").getVisibility());
    }

    /** The service's room users: id, name, transmitting, repeated. */
    static JSONArray users(Object... fields) throws Exception {
        // Reads the arguments in triples of id, display name and transmitting; users(SARI, name,
        // false) gives one object, and a count that is not a multiple of 3 throws
        // ArrayIndexOutOfBoundsException.
        JSONArray users = new JSONArray();
        for (int i = 0; i < fields.length; i += 3) {
            users.put(new JSONObject().put("id", fields[i]).put("displayName", fields[i + 1]).put("transmitting", fields[i + 2]));
        }
        return users;
    }

    /** The names on the roster's tiles, in row order. */
    private static List<String> names(MainActivity main) {
        List<String> names = new ArrayList<>();
        LinearLayout row = main.binding.reactionRow;
        // Each tile's third child is the name TextView; the cast fails if a non-tile child is in
        // the row.
        for (int i = 0; i < row.getChildCount(); i++) names.add(((TextView) ((ViewGroup) row.getChildAt(i)).getChildAt(2)).getText().toString());
        return names;
    }

    private static LinearLayout tile(MainActivity main, String userId) {
        // Null when the user has no tile, which avatarDecoded treats as not decoded.
        return main.rosterTiles.get(userId);
    }

    /** The tile's avatar image holds the 40 x 30 image, decoded (the placeholder is an image of its own size). */
    private static boolean avatarDecoded(LinearLayout tile) {
        if (tile == null) return false;
        // The avatar image is the second child of the tile's first group; anything other than a
        // decoded 40 x 30 bitmap counts as the placeholder.
        View image = ((ViewGroup) tile.getChildAt(0)).getChildAt(1);
        if (!(image instanceof ImageView) || !(((ImageView) image).getDrawable() instanceof BitmapDrawable)) return false;
        Bitmap bitmap = ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
        return bitmap != null && bitmap.getWidth() == 40 && bitmap.getHeight() == 30;
    }

    private static boolean listed(MainActivity main, String userId) {
        // Looks only at Umum in the activity's channel list, casting each occupant to
        // app.ptt.ChannelOccupant to compare ids.
        for (ptt.Channel channel : main.channelList) {
            if (!"umum".equals(channel.slug)) continue;
            for (Object occupant : channel.occupants) if (userId.equals(((app.ptt.ChannelOccupant) occupant).id)) return true;
        }
        return false;
    }
}
