/*
 * Entry point for opening messages that forwards right away and finishes. It sends the messages
 * action to the live MainActivity if one is held and still usable, and otherwise starts
 * ChatOnlyActivity with the chatOnlyExplicit flag.
 */
package net.cyvivan.sibaruga.pttapp;

import app.ptt.ActivityHolder;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public final class PrivateMessageEntryActivity extends Activity {
    @Override
    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        MainActivity mainActivity = (MainActivity) ActivityHolder.activityRef.get();
        // A held activity that is finishing or destroyed counts as absent, so a dying instance is
        // never reused.
        if (mainActivity == null || mainActivity.isFinishing() || mainActivity.isDestroyed()) {
            Intent intent = new Intent(this, (Class<?>) ChatOnlyActivity.class).setAction("net.cyvivan.sibaruga.pttapp.OPEN_MESSAGES");
            intent.putExtra("chatOnlyExplicit", true);
            startActivity(intent);
        } else {
            // 603979776 is FLAG_ACTIVITY_CLEAR_TOP | FLAG_ACTIVITY_SINGLE_TOP, so an existing
            // MainActivity is brought forward and gets the intent instead of a new instance being
            // created.
            Intent intent = new Intent(this, (Class<?>) MainActivity.class).setAction("net.cyvivan.sibaruga.pttapp.OPEN_MESSAGES").setFlags(603979776);
            startActivity(intent);
        }
        // Finishes in both branches, so this activity never stays on the back stack.
        finish();
    }
}
