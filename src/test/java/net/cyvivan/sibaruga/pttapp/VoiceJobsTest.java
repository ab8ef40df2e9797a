package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.widget.CheckBox;
import java.time.Duration;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

/**
 * Voice jobs (jobs.md section 3) and the service jobs N7, N8, from the app's start on the backend
 * stand-in. No LiveKit room connects on this JVM: the service's own CONNECTED report stands in for it.
 */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobsTest {
    @Rule public final StandIn backend = new StandIn();

    /** C3: the floating bubble's close mark turns the "PTT melayang" setting off. */
    @Test
    public void closingTheFloatingBubbleTurnsTheSettingOff() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ShadowSettings.setCanDrawOverlays(true);
        ActivityController<MainActivity> controller = backend.signIn("budi", "rahasia123");
        MainActivity main = controller.get();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        CheckBox floating = (CheckBox) findText(main.binding.contentFrame, "PTT melayang");
        floating.performClick();
        StandIn.idle();
        Intent command = lastStarted(app, "pttlab.REQUEST_STATE");
        assertNotNull(command);
        PttAudioService service = Robolectric.buildService(PttAudioService.class, command).create().startCommand(0, 1).get();
        controller.pause().stop(); // the app goes to the background
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        service.getFloatingPtt().updateState(true, true, false); // the room reports CONNECTED
        assertNotNull("no bubble shown", service.getFloatingPtt().overlayView);

        clickText(service.getFloatingPtt().overlayView, "\u2715");
        shadowOf(Looper.getMainLooper()).idle();

        assertFalse(app.getSharedPreferences("platform", 0).getBoolean("floating_ptt", true));
        assertNull(service.getFloatingPtt().overlayView);
        assertFalse(service.getFloatingPtt().enabled);
        controller.start().resume();
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        assertFalse(((CheckBox) findText(main.binding.contentFrame, "PTT melayang")).isChecked());
    }

    /** The last service command with this action the app started since the previous call. */
    private static Intent lastStarted(Application app, String action) {
        Intent found = null;
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if (action.equals(next.getAction())) found = next;
        }
        return found;
    }
}
