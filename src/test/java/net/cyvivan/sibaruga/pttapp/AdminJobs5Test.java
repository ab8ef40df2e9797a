package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.RINA;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import java.time.Duration;
import java.time.Instant;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The channel's (J5) and the global (K1) overlay notices as a member in the channel sees them, from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AdminJobs5Test {
    @Rule public final StandIn backend = new StandIn();

    /** J5: the overlay an admin saves for the channel shows its title and text on the member's channel screen, and goes after its 5 s. */
    @Test
    public void aMemberSeesTheChannelNoticeForItsDuration() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "budi", "rahasia123", "Umum");
        backend.waitForNextPoll("GET /v1/channels", () -> true);
        assertFalse(shows(main, "Pemberitahuan"));

        saveChannelOverlay(true, "Rapat", "Kumpul di balai jam 20.00", 5, "");
        backend.waitForNextPoll("GET /v1/channels", () -> shows(main, "Kumpul di balai jam 20.00"));
        assertTrue(StandIn.texts(main.binding.backgroundLayout).toString(), shows(main, "Rapat"));
        idleFor(4000);
        assertTrue(shows(main, "Kumpul di balai jam 20.00"));
        idleFor(1000);
        assertFalse(shows(main, "Kumpul di balai jam 20.00"));
    }

    /**
     * The channel's notice shows before the global one, which follows when it goes; a notice shown
     * is not shown again on the next polls; an overlay edited with a start time ahead shows nothing
     * until the poll loop wakes at its start, and one made inactive leaves the screen.
     */
    @Test
    public void noticesQueueAndKeepTheirWindows() throws Exception {
        backend.stub.channelRoutes.joinAs(BUDI, "umum");
        saveChannelOverlay(true, "Rapat", "Kumpul di balai jam 20.00", 5, "");
        ChannelJobs5Test.call(backend, RINA, "PUT", "/v1/admin/presentation/global/overlay", new JSONObject()
                .put("title", " ").put("text", "Latihan evakuasi pukul 09.00").put("active", true).put("durationSeconds", 5)
                .put("startsAt", "").put("endsAt", "").toString());
        MainActivity main = ModerationJobs2Test.selectChannel(backend, "budi", "rahasia123", "Umum");
        StandIn.waitWithClock(() -> shows(main, "Kumpul di balai jam 20.00"));
        assertFalse(shows(main, "Latihan evakuasi"));
        idleFor(5000);
        assertFalse(shows(main, "Kumpul di balai jam 20.00"));
        assertTrue(shows(main, "Latihan evakuasi pukul 09.00"));
        assertTrue(shows(main, "Pemberitahuan"));
        idleFor(5000);
        backend.waitForNextPoll("GET /v1/channels", () -> true);
        backend.waitForNextPoll("GET /v1/channels", () -> true);
        assertFalse(StandIn.texts(main.binding.backgroundLayout).toString(), shows(main, "Latihan evakuasi") || shows(main, "Kumpul di balai"));

        long start = System.currentTimeMillis() + 6000;
        saveChannelOverlay(true, "Rapat", "Kumpul dipindah ke jam 21.00", 60, Instant.ofEpochMilli(start).toString());
        backend.waitForNextPoll("GET /v1/channels", () -> true);
        backend.waitForNextPoll("GET /v1/channels", () -> true);
        assertTrue(System.currentTimeMillis() < start);
        assertFalse(shows(main, "Kumpul dipindah"));
        StandIn.waitWithClock(() -> shows(main, "Kumpul dipindah ke jam 21.00"));
        assertTrue(System.currentTimeMillis() >= start);

        saveChannelOverlay(false, "Rapat", "Kumpul dipindah ke jam 21.00", 60, Instant.ofEpochMilli(start).toString());
        backend.waitForNextPoll("GET /v1/channels", () -> !shows(main, "Kumpul dipindah"));
        assertFalse(shows(main, "Kumpul dipindah"));
    }

    /** The admin's save of the channel umum's overlay. */
    private void saveChannelOverlay(boolean active, String title, String text, int seconds, String startsAt) throws Exception {
        ChannelJobs5Test.call(backend, RINA, "PUT", "/v1/channels/umum/presentation", new JSONObject()
                .put("overlayActive", active).put("overlayTitle", title).put("overlayText", text)
                .put("overlayDurationSeconds", seconds).put("overlayStartsAt", startsAt).put("overlayEndsAt", "").toString());
    }

    private static boolean shows(MainActivity main, String text) {
        return StandIn.shows(main.binding.backgroundLayout, text);
    }

    private static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }
}
