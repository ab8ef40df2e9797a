package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import stubs.backend.BackendStub;

/** The like feed (E2) and the stage-action feed (E3) of a joined channel, from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StageJobs7Test {
    @Rule public final StandIn backend = new StandIn();

    /** E2: twenty likes (a full page) given before Budi joins are followed at once by the next fetch, not after the interval. */
    @Test
    public void aFullPageOfLikesIsFollowedAtOnceByTheNextFetch() throws Exception {
        backend.stub.channelRoutes.joinAs(SARI, "umum");
        backend.stub.channelRoutes.setTransmitting(SARI, true);
        for (String fan : crowdIn("umum", 20)) backend.stub.channelRoutes.likeAs(fan, "umum", SARI);
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        stepUntil(() -> main.lastUpdateTime2 > 0);
        assertNextFetchWithinASecondAndAHalf("GET /v1/likes/events?after=" + main.lastUpdateTime2 + "&");
    }

    /**
     * E3: thirty stage actions (a full page) taken while Budi's device is connected but gets no
     * hints from the stand-in (it has him out of the channel) are followed at once by the next fetch.
     */
    @Test
    public void aFullPageOfStageActionsIsFollowedAtOnceByTheNextFetch() throws Exception {
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        backend.stub.channelRoutes.leaveAs(BUDI);
        long settled = SystemClock.uptimeMillis() + 10_000;
        stepUntil(() -> SystemClock.uptimeMillis() >= settled);
        for (String fan : crowdIn("umum", 30)) {
            AdminJobs4Test.api(backend, fan, "POST", "/v1/channels/umum/stage-actions", new JSONObject().put("action", 5));
        }
        stepUntil(() -> main.lastPingAt > 0);
        assertNextFetchWithinASecondAndAHalf("GET /v1/channels/umum/stage-actions?after=" + main.lastPingAt);
    }

    /** This many more users (Sari's profile under new ids and names) in the channel on the stand-in. */
    private List<String> crowdIn(String slug, int count) throws Exception {
        List<String> ids = new ArrayList<>();
        for (int i = 0; i < count; i++) {
            String id = BackendStub.newId();
            synchronized (backend.stub) {
                backend.stub.users.put(id, new JSONObject(backend.stub.user(SARI).toString())
                        .put("id", id).put("username", "anggota" + i).put("displayName", "Anggota " + i));
            }
            backend.stub.channelRoutes.joinAs(id, slug);
            ids.add(id);
        }
        return ids;
    }

    /** Moves the main looper's clock 100 ms at a time until the condition holds (at most 20 s of it). */
    private static void stepUntil(BooleanSupplier condition) throws InterruptedException {
        for (int step = 0; step < 200 && !condition.getAsBoolean(); step++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    /** The fetch after a page's comes within 1.5 s of the page (a poll keeps 1 s between fetches; its interval is 5 s and more). */
    private void assertNextFetchWithinASecondAndAHalf(String next) throws InterruptedException {
        long pageAt = SystemClock.uptimeMillis();
        stepUntil(() -> backend.sent(next) != null);
        assertNotNull("requests: " + backend.stub.requests, backend.sent(next));
        long after = SystemClock.uptimeMillis() - pageAt;
        assertTrue(next + " " + after + " ms after the page", after <= 1_500);
    }
}
