/*
 * Checks that a fresh install opens with a welcome dialog offering the three sign-in choices, and
 * supplies two static helpers for other tests. The test opens the app through the StandIn rule,
 * takes the newest dialog from ShadowDialog and flattens its view tree into visible strings with
 * collectTexts before matching. bindTheAudioService lets the app's bindService reach a real
 * PttAudioService built by Robolectric.
 */
package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Intent;
import android.os.IBinder;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Starts the backend stand-in and the app pointed at it on a fresh install, and prints what the first
 * screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityStartTest {
    @Rule public final StandIn backend = new StandIn();

    @Test
    public void freshInstallShowsTheWelcomeDialogWithItsSignInChoices() {
        // Fails early if Robolectric did not build the manifest's application class, because later
        // steps rely on what that class sets up.
        assertTrue(RuntimeEnvironment.getApplication() instanceof SibarugaApplication);
        System.out.println("Backend stand-in at " + backend.stub.baseUrl());
        backend.open();

        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog on the first screen", dialog);
        assertTrue(dialog.isShowing());
        List<String> texts = new ArrayList<>();
        // Starts from the decor view so the title, message and buttons are all collected; buttons
        // count because Button is a TextView.
        collectTexts(dialog.getWindow().getDecorView(), texts);
        System.out.println("First screen shows: " + texts);
        // Each choice must match an entire collected string, so a label with extra words or
        // different case fails.
        for (String choice : new String[] {"MASUK DENGAN GOOGLE", "MASUK DENGAN NAMA PENGGUNA", "DAFTAR AKUN BARU"}) {
            assertTrue(choice + " missing from " + texts, texts.contains(choice));
        }
    }

    /**
     * Robolectric connects bindService to the service that the app binds, created the same way.
     * The AndroidKeyStore that the session store needs on sign-in is installed too (TestKeyStore).
     */
    static void bindTheAudioService() {
        TestKeyStore.install();
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(app, PttAudioService.class);
        // The service goes through create() before onBind, so the binder comes from a service in
        // its started state rather than a bare instance.
        IBinder binder = Robolectric.buildService(PttAudioService.class, intent).create().get().onBind(intent);
        // The shadow application now answers a bindService call made with this intent by
        // connecting it to the binder above, under PttAudioService's component name.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                intent, new ComponentName(app, PttAudioService.class), binder);
    }

    /**
     * Depth-first walk that appends each visible, non-empty TextView text to out in layout order.
     */
    static void collectTexts(View view, List<String> out) {
        // Returning here also skips every child of a hidden or gone view, so text inside collapsed
        // sections is never collected.
        if (view.getVisibility() != View.VISIBLE) return;
        // An empty TextView adds nothing, so blank placeholders do not appear in the list.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collectTexts(group.getChildAt(i), out);
        }
    }
}
