/*
 * Robolectric tests that join the umum channel through StageJobsTest.joinUmum on the StandIn
 * rule's backend, open the settings page from the media deck, and follow a microphone choice from
 * the screen to PttAudioService. The app's commands are read back from the shadow application's
 * started-service queue as pttlab.REQUEST_STATE intents. The first test builds the service from
 * the captured intent, so the service sees exactly what the app sent, then plugs a USB device into
 * the shadow AudioManager. The second walks the BLUETOOTH_CONNECT request and grant by hand.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.findText;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import app.ptt.AudioRoute;
import org.json.JSONArray;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.AudioDeviceInfoBuilder;
import org.robolectric.shadows.ShadowActivity;

/** Voice jobs (jobs.md section 3) from the app's start on the backend stand-in, fourth part. */
@RunWith(RobolectricTestRunner.class)
public class VoiceJobs4Test {
    @Rule public final StandIn backend = new StandIn();

    /** C6: "USB/OTG" picked as the microphone source reaches the running service, whose route follows the plugged soundcard. */
    @Test
    public void aUsbMicrophoneSourceReachesTheRunningService() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        Spinner source = micSourceSpinner(main);
        // With no stored choice, the spinner starts on the built-in microphone.
        assertEquals("Mikrofon bawaan", source.getSelectedItem());
        // Position 2 of the spinner's list holds "USB/OTG", as the check after reopening the page
        // confirms; idle() lets the selection listener and the commands it starts run before the
        // checks.
        source.setSelection(2); // "USB/OTG" picked from the list
        StandIn.idle();

        // The preference keeps the short value "usb", not the label shown in the spinner.
        assertEquals("usb", main.getPreferences().getString("mic_source", null));
        Intent settings = null;
        // Drains the whole queue and keeps the last REQUEST_STATE that carries mic_source, so
        // commands from the join, or ones without that extra, cannot satisfy the check.
        for (Intent next; (next = shadowOf(app).getNextStartedService()) != null; ) {
            if ("pttlab.REQUEST_STATE".equals(next.getAction()) && next.hasExtra("mic_source")) settings = next;
        }
        assertNotNull("the choice sent nothing", settings);
        assertEquals("usb", settings.getStringExtra("mic_source"));
        // create() then startCommand(0, 1) hands the captured intent to onStartCommand with flags
        // 0 and start id 1.
        PttAudioService service = Robolectric.buildService(PttAudioService.class, settings).create().startCommand(0, 1).get();
        assertEquals("usb", service.micSource);
        AudioManager audio = (AudioManager) app.getSystemService(Context.AUDIO_SERVICE);
        // The second argument makes the shadow notify registered audio device callbacks of the new
        // device.
        shadowOf(audio).addOutputDevice(AudioDeviceInfoBuilder.newBuilder().setType(AudioDeviceInfo.TYPE_USB_DEVICE).build(), true); // the OTG soundcard is plugged in
        // The route may change after the callback rather than within it, so the test waits before
        // asserting.
        StandIn.waitFor(() -> service.getMicrophoneRoute().activeRoute == AudioRoute.USB);
        assertEquals(AudioRoute.USB, service.getMicrophoneRoute().activeRoute);

        // After reopening the page, the spinner must still show the stored choice, not fall back
        // to the default.
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        assertEquals("USB/OTG", micSourceSpinner(main).getSelectedItem());
    }

    /** C6: the "Bluetooth" button asks for nearby devices; once granted, the audio settings go to the service again. */
    @Test
    public void theBluetoothButtonAsksForNearbyDevices() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        MainActivity main = StageJobsTest.joinUmum(backend);
        StageJobsTest.sendState(main, new JSONArray());
        clickText(main.binding.mediaDeckControls, "Pengaturan");
        clickText(main.binding.contentFrame, "Bluetooth");
        // Robolectric records the request but shows no dialog and sends no answer, so the request
        // code and permissions are read from the shadow activity.
        ShadowActivity.PermissionsRequest request = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[] {Manifest.permission.BLUETOOTH_CONNECT}, request.requestedPermissions);
        // Empties the started-service queue, so the command checked below can only be one sent
        // after the grant.
        while (shadowOf(app).getNextStartedService() != null) { }

        // Both steps are needed: the shadow application must report the permission as granted for
        // later checks, and the activity's callback is called directly with the request's own code
        // because nothing else delivers it.
        shadowOf(app).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT); // the user allows it
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[] {PackageManager.PERMISSION_GRANTED});
        StandIn.idle();

        assertEquals("Izin Perangkat sekitar diberikan. Jika headset belum terdeteksi, hubungkan ulang CH.", main.binding.hintText.getText().toString());
        Intent settings = StandIn.nextService("pttlab.REQUEST_STATE");
        assertNotNull(settings);
        // No source was picked in this test, so the resent settings carry the default "builtin".
        assertEquals("builtin", settings.getStringExtra("mic_source"));
    }

    /** The spinner under the "Sumber mikrofon" label of the settings page. */
    private static Spinner micSourceSpinner(MainActivity main) {
        // Relies on the spinner being the label's next sibling in the same parent; moving either
        // view breaks the lookup with a ClassCastException or a wrong view.
        View label = findText(main.binding.contentFrame, "Sumber mikrofon");
        ViewGroup page = (ViewGroup) label.getParent();
        return (Spinner) page.getChildAt(page.indexOfChild(label) + 1);
    }
}
