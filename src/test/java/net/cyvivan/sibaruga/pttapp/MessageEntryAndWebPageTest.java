/*
 * Checks where PrivateMessageEntryActivity sends the user and that WebPageActivity loads the url
 * extra it is started with. Without a MainActivity the entry screen starts ChatOnlyActivity with
 * OPEN_MESSAGES and an explicit chat-only flag and finishes itself. With a MainActivity set up it
 * targets that activity instead, and the intent is delivered to it through newIntent.
 */
package net.cyvivan.sibaruga.pttapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class MessageEntryAndWebPageTest {
    static final String OPEN_MESSAGES = "net.cyvivan.sibaruga.pttapp.OPEN_MESSAGES";

    @Test
    public void withoutAMainScreenTheMessagesOpenInTheChatOnlyScreen() {
        // No MainActivity exists in this test, so the entry must fall back to the chat-only
        // screen.
        PrivateMessageEntryActivity entry = Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(ChatOnlyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OPEN_MESSAGES, next.getAction());
        assertTrue(next.getBooleanExtra("chatOnlyExplicit", false));
        assertTrue(entry.isFinishing());
        // The forwarded intent is fed to a real ChatOnlyActivity to show it stays open with that
        // intent.
        ChatOnlyActivity chat = Robolectric.buildActivity(ChatOnlyActivity.class, next).setup().get();
        assertTrue(!chat.isFinishing());
    }

    @Test
    public void aLiveMainScreenReceivesTheOpenMessagesIntent() {
        // Prepares the audio service binding before MainActivity is built, as
        // MainActivityStartTest does for its own launches.
        MainActivityStartTest.bindTheAudioService();
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        PrivateMessageEntryActivity entry = Robolectric.buildActivity(PrivateMessageEntryActivity.class).setup().get();
        Intent next = shadowOf(entry).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(OPEN_MESSAGES, next.getAction());
        // The intent is handed over as a new intent to the live activity rather than a fresh
        // launch.
        main.newIntent(next);
        assertEquals(OPEN_MESSAGES, main.get().getIntent().getAction());
        // The main screen is taken through its full lifecycle before the test ends.
        main.pause().stop().destroy();
    }

    @Test
    public void aWebPageOpensByItsUrl() {
        String url = "https://example.org/page";
        Intent intent = new Intent().putExtra("url", url).putExtra("title", "Halaman");
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        // The WebView's last loaded URL must be exactly the url extra.
        assertEquals(url, shadowOf(page.webView).getLastLoadedUrl());
    }
}
