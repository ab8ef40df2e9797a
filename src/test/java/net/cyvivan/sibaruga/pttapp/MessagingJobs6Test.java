package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.clickText;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.texts;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import java.util.ArrayList;
import java.util.List;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The private conversation cleared from its menu (D7), a channel refused by the server (J1) and a
 * failed update download (N1), from the app's start on the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs6Test {
    @Rule public final StandIn backend = new StandIn();

    /** N1: KEMBALI on "UNDUHAN GAGAL" closes the failed download and brings back the update prompt. */
    @Test
    public void backOnAFailedDownloadReturnsToTheUpdatePrompt() throws Exception {
        backend.stub.account.release.put("versionCode", 1560).put("versionName", "1.5.6")
                .put("downloadUrl", "http://updates.example.net/sibaruga-1.5.6.apk");
        backend.signIn("budi", "rahasia123");
        waitFor(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "PEMBARUAN APLIKASI"));
        Dialog prompt = ShadowDialog.getLatestDialog();
        click(prompt, "UNDUH PEMBARUAN");
        waitWithClock(() -> shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "UNDUHAN GAGAL"));
        Dialog failed = ShadowDialog.getLatestDialog();
        System.out.println("Download dialog shows: " + texts(failed.getWindow().getDecorView()));
        assertTrue(shows(failed.getWindow().getDecorView(), "URL pembaruan harus HTTPS."));

        click(failed, "KEMBALI");
        Dialog again = ShadowDialog.getLatestDialog();
        System.out.println("Then shows: " + texts(again.getWindow().getDecorView()));
        assertFalse(failed.isShowing());
        assertTrue(again.isShowing());
        assertTrue(shows(again.getWindow().getDecorView(), "PEMBARUAN APLIKASI"));
        assertTrue(shows(again.getWindow().getDecorView(), "Sibaruga 1.5.6 tersedia."));
    }

    /** Taps the image button with this description in the view. */
    private static void tap(View root, String description) {
        List<ImageButton> buttons = new ArrayList<>();
        StandIn.collect(root, ImageButton.class, buttons);
        for (ImageButton button : buttons) {
            if (description.contentEquals(button.getContentDescription())) {
                button.performClick();
                StandIn.idle();
                return;
            }
        }
        throw new AssertionError("no button " + description + " in " + texts(root));
    }
}
