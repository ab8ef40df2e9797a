/*
 * Robolectric tests of the recording meter, the AGC config forwarded after a join, the audio TX
 * consent prompt, sound cues and spoken announcements, each starting from StageJobsTest.joinUmum
 * on the StandIn rule's backend. Seeded data is edited on backend.stub under its lock before the
 * app sees it, and state the service would report is injected as pttlab.STATE broadcasts. Where
 * the app reacts only through its own fetching, pollUntil moves the main looper's clock forward
 * until the expected effect appears. Commands to PttAudioService are taken from the shadow
 * application's started-service queue and replayed into a service built by hand.
 */
package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import java.time.Duration;
import java.util.function.BooleanSupplier;
import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSoundPool;
import org.robolectric.shadows.ShadowTextToSpeech;

/** Voice jobs (jobs.md section 3) from the app's start on the backend stand-in, fifth part. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobs5Test {
    @Rule public final StandIn backend = new StandIn();

    /** C12, C13: while the user records in an audio-record channel, the levels move the stereo meter and fill the status line. */
    @Test
    public void ownRecordLevelsMoveTheMeterAndTheStatusLine() throws Exception {
        // The stub's handlers lock on this same object, so seeded data is changed under that lock;
        // the room type is set before the join so the app meets an audio-record channel from the
        // start.
        synchronized (backend.stub) {
            backend.stub.channels.get("umum").put("roomType", "audio_record");
        }
        MainActivity main = StageJobsTest.joinUmum(backend);
        // A recording of 60 000 ms with 15 000 ms elapsed leaves 45 000 ms, shown below as "sisa
        // 0:45".
        StandIn.broadcast(StandIn.connectedState(main, "umum").putExtra("users", "[]").putExtra("transmitting", true)
                .putExtra("record_elapsed_ms", 15_000L).putExtra("record_duration_ms", 60_000L));
        // A levels_only broadcast carries just the left and right levels, tagged with the joined
        // channel's slug.
        StandIn.broadcast(new Intent("pttlab.STATE").setPackage(RuntimeEnvironment.getApplication().getPackageName())
                .putExtra("levels_only", true).putExtra("channel_slug", "umum")
                .putExtra("audio_left", 0.64f).putExtra("audio_right", 0.25f));

        // The meter's targets keep the left and right values as sent, within 0.001.
        assertArrayEquals(new float[] {0.64f, 0.25f}, main.binding.stereoMeter.targetLevels, 0.001f);
        // The line joins the signed-in user's name, the recording state, the time left and the
        // level.
        assertEquals("Budi Santoso · Merekam · sisa 0:45 · Level 80%", main.binding.titleText.getText().toString());
    }

    /** C9: the account's AGC config fetched after the join reaches the running service, not only the next connect. */
    @Test
    public void theFetchedAgcConfigReachesTheRunningService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        synchronized (backend.stub) {
            // 24.0 replaces the preset's 16.0, so a snapshot holding 24 can only come from a fetch
            // made after this change.
            backend.stub.account.microphoneAgc.getJSONObject("builtin").put("maxGain", 24.0);
        }
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        Intent[] settings = new Intent[1];
        // Each round drains the queue and keeps the newest REQUEST_STATE with a snapshot; the wait
        // ends only when that snapshot mentions 24, so an earlier command with the old value is
        // passed over.
        StandIn.waitFor(() -> {
            for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
                if ("pttlab.REQUEST_STATE".equals(next.getAction()) && next.hasExtra("microphone_agc_config_snapshot")) settings[0] = next;
            }
            return settings[0] != null && settings[0].getStringExtra("microphone_agc_config_snapshot").contains("24");
        });
        assertNotNull("the fetched config went nowhere", settings[0]);

        PttAudioService service = Robolectric.buildService(PttAudioService.class, settings[0]).create().startCommand(0, 1).get();
        // The service parsed the snapshot into builtinAgcSettings, giving exactly 24.0.
        assertEquals(24.0, service.builtinAgcSettings.maxGain, 0.0);
    }

    /** C10: an admin's request in the channel reaches the user as the consent prompt on the app's own poll, without a tap. */
    @Test
    public void theUserIsAskedForAudioTxConsentWithoutATap() throws Exception {
        MainActivity main = StageJobsTest.joinUmum(backend, "sari", "melati456");
        StageJobsTest.sendState(main, new JSONArray());
        // The session is started only once the stub's sockets map has an entry for this user, so
        // the request is not made before the app is connected.
        StandIn.waitFor(() -> {
            synchronized (backend.stub) {
                return backend.stub.sockets.containsKey(StandIn.SARI);
            }
        });
        // The session id is kept to match the decision request the app posts after consent.
        String sessionId = backend.stub.admin.startTxControlAs(StandIn.RINA, StandIn.SARI, "umum").getJSONObject("session").getString("id");

        pollUntil(() -> StandIn.shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Rina Admin ingin mengatur audio TX Anda"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(StandIn.shows(prompt.getWindow().getDecorView(), "Rina Admin ingin mengatur audio TX Anda"));
        StandIn.click(prompt, "SETUJU");
        // The decision is sent off the test's thread, so the test waits until the backend has
        // logged it.
        StandIn.waitFor(() -> backend.sent("POST /v1/audio-tx-control/" + sessionId + "/decision") != null);
        assertNotNull(backend.sent("POST /v1/audio-tx-control/" + sessionId + "/decision"));
    }

    /** C7: Sari joining the channel and her private message each sound their own cue. */
    @Test
    public void aJoinAndAPrivateMessageSoundTheirCues() throws Exception {
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        ShadowSoundPool pool = shadowOf(main.uiCues.soundPool);
        // ShadowSoundPool reports loads only when told to; marking both cues as loaded lets the
        // app's load-complete listener treat them as playable.
        pool.notifyResourceLoaded(R.raw.cue_user_join, true);
        pool.notifyResourceLoaded(R.raw.cue_personal_message, true);
        StandIn.idle();

        // Going from the empty roster sent above to one holding StandIn.SARI is the join that
        // plays the cue, checked at once without waiting.
        StageJobsTest.sendState(main, new JSONArray().put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari")));
        assertTrue("no join cue", pool.wasResourcePlayed(R.raw.cue_user_join));
        // The private message reaches the app only through its own fetching, so the test polls for
        // the cue.
        backend.stub.messages.sendPrivateAs(StandIn.SARI, StandIn.BUDI, "Halo Budi");
        pollUntil(() -> pool.wasResourcePlayed(R.raw.cue_personal_message));
        assertTrue("no private message cue", pool.wasResourcePlayed(R.raw.cue_personal_message));
    }

    /** C8: with TTS, "User masuk channel" and "Pesan channel" ticked, Sari's join and her channel message are spoken. */
    @Test
    public void aJoinAndAChannelMessageAreSpoken() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Building the speech service and registering its binder for this intent makes the app's
        // bindService call receive this very instance, whose tts engine is checked below.
        Intent bind = new Intent(app, SibarugaSpeechService.class);
        SibarugaSpeechService speech = Robolectric.buildService(SibarugaSpeechService.class, bind).create().get();
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(bind, new ComponentName(app, SibarugaSpeechService.class), speech.onBind(bind));
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        StandIn.clickText(main.binding.mediaDeckControls, "Pengaturan");
        StandIn.clickText(main.binding.contentFrame, "Teks ke suara");
        // The rows are ticked in this order, TTS itself first, each by a click on the found view.
        for (String row : new String[] {"Aktifkan TTS", "User masuk channel", "Pesan channel"}) StandIn.findText(main.binding.contentFrame, row).performClick();
        StandIn.idle();
        // Counting logged requests first lets the poll look only at newer ones: it waits for a
        // channel-messages fetch after the settings change, so the app is already fetching before
        // the new message is posted.
        int before = backend.stub.requests.size();
        pollUntil(() -> backend.stub.requests.subList(before, backend.stub.requests.size()).stream().anyMatch(r -> r.startsWith("GET /v1/channels/umum/messages")));

        StageJobsTest.sendState(main, new JSONArray().put(new JSONObject().put("id", StandIn.SARI).put("displayName", "Sari Wulandari")));
        backend.stub.messages.postChannelMessageAs(StandIn.SARI, "umum", "Halo semua");
        ShadowTextToSpeech engine = shadowOf(speech.tts);
        // The shadow engine never reports readiness on its own, so onInit(SUCCESS) is called by
        // hand.
        engine.getOnInitListener().onInit(android.speech.tts.TextToSpeech.SUCCESS); // the platform engine is ready
        pollUntil(() -> engine.getSpokenTextList().contains("Pesan channel dari Sari Wulandari: Halo semua"));
        // The whole list is compared, so an extra utterance, or the two in the other order, fails
        // the test.
        assertEquals(java.util.List.of("Sari Wulandari masuk channel", "Pesan channel dari Sari Wulandari: Halo semua"), engine.getSpokenTextList());
    }

    /** Lets the app's clock run, a second at a time, until the condition holds (at most a minute). */
    private static void pollUntil(BooleanSupplier done) throws InterruptedException {
        // At most 60 rounds; each moves the main looper clock by 1 s and then sleeps 100 ms of
        // real time so work on other threads can reach the looper. On timeout it returns quietly,
        // leaving the failure to the caller's next assertion.
        for (int i = 0; i < 60 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
            Thread.sleep(100);
        }
    }
}
