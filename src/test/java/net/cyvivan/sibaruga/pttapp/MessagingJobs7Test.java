/*
 * Checks that a PNG pasted from the clipboard into the private thread's composer is sent as a chat
 * image, without the composer's image button. The test opens the thread through
 * MessagingJobs5Test's helper, puts a file Uri on the clipboard, and triggers the input's paste
 * action. It then confirms the KIRIM GAMBAR dialog and waits until the newest stored message has
 * an image.
 */
package net.cyvivan.sibaruga.pttapp;

import static net.cyvivan.sibaruga.pttapp.StandIn.SARI;
import static net.cyvivan.sibaruga.pttapp.StandIn.BUDI;
import static net.cyvivan.sibaruga.pttapp.StandIn.click;
import static net.cyvivan.sibaruga.pttapp.StandIn.shows;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitFor;
import static net.cyvivan.sibaruga.pttapp.StandIn.waitWithClock;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.net.Uri;
import android.view.View;
import java.io.File;
import java.nio.file.Files;
import java.util.Base64;
import java.util.List;
import org.json.JSONObject;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** Chat images put into a composer without the image button (D3), from the app's start on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MessagingJobs7Test {
    /**
     * JUnit makes a new test object for each test method, so each test gets its own rule and stub.
     */
    @Rule public final StandIn backend = new StandIn();

    /** D3: a png pasted into the private thread's composer opens "KIRIM GAMBAR", and the image goes to the peer. */
    @Test
    public void aPngPastedIntoThePrivateThreadIsSent() throws Exception {
        MainActivity main = backend.signIn("budi", "rahasia123").get();
        View overlay = main.binding.overlayFrame;
        MessagingJobs5Test.openSariThread(main);

        File png = new File(main.getCacheDir(), "tempel.png");
        // Decodes the Base64 PNG from AdminJobs4Test.png at 64 by 48 pixels and writes its bytes
        // into the cache directory.
        Files.write(png.toPath(), Base64.getDecoder().decode(AdminJobs4Test.png(64, 48)));
        // The clip declares the image/png MIME type and holds the file's Uri as its only item.
        main.getSystemService(ClipboardManager.class)
                .setPrimaryClip(new ClipData("gambar", new String[] {"image/png"}, new ClipData.Item(Uri.fromFile(png))));
        // Calls the same handler that the text context menu's paste uses, so the paste runs
        // without a real menu.
        main.messageInput.onTextContextMenuItem(android.R.id.paste);
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing() && shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "KIRIM GAMBAR"));
        click(ShadowDialog.getLatestDialog(), "KIRIM GAMBAR");
        waitWithClock(this::newestHasAnImage);

        assertNotNull("requests: " + backend.stub.requests, backend.sent("POST /v1/messages/" + SARI + "/images"));
        assertTrue(newestHasAnImage());
    }

    private boolean newestHasAnImage() {
        List<JSONObject> thread = backend.stub.messages.privateMessages(BUDI, SARI);
        // The thread's last stored message counts as the newest. The seeded message keeps the list
        // from being empty.
        return thread.get(thread.size() - 1).has("image");
    }
}
