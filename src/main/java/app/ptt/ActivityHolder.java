/*
 * Keeps weak references to the current main and chat-only activities and hands chat work over to
 * the main screen. Attaching a main activity closes any live chat-only activity. A chat-only
 * activity is redirected to a live main activity that is auto-recording or whose connection is
 * CONNECTED, CONNECTING or RECONNECTING, unless its intent set chatOnlyExplicit.
 */
package app.ptt;

import android.content.Intent;

import java.lang.ref.WeakReference;

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.collections.ArraysKt;
import kotlin.text.StringsKt;
import kotlinx.coroutines.Job;

public abstract class ActivityHolder {
    public static WeakReference activityRef = new WeakReference<>(null);
    public static volatile WeakReference chatActivityRef = new WeakReference<>(null);

    public static void attachMain(MainActivity main) {
        activityRef = new WeakReference<>(main);
        // A finishing or destroyed chat is left alone. A live one has its send cancelled, its
        // draft saved and its load job cancelled before it finishes.
        ChatOnlyActivity chat = (ChatOnlyActivity) chatActivityRef.get();
        if (chat != null && !chat.isFinishing() && !chat.isDestroyed()) {
            chat.cancelSend();
            chat.saveDraft();
            chat.resumed = false;
            Job coroutineJob = chat.loadJob;
            if (coroutineJob != null) {
                coroutineJob.cancel(null);
            }
            chat.finish();
        }
    }

    public static boolean routeToMainIfConnected(ChatOnlyActivity activity, Intent intent) {
        if (intent.getBooleanExtra("chatOnlyExplicit", false)) {
            return false;
        }
        MainActivity main = (MainActivity) activityRef.get();
        if (main == null || main.isFinishing() || main.isDestroyed() || main.binding == null || (!main.autoRecord && !ArraysKt.toSet(new String[]{"CONNECTED", "CONNECTING", "RECONNECTING"}).contains(main.connectionState.connection))) {
            return false;
        }
        Intent direct = new Intent(activity, MainActivity.class);
        direct.setFlags(603979776);
        String peerId = intent.getStringExtra("peerId");
        // A null or blank peerId, such as "  ", sends pushType private_inbox. Any other value
        // sends private_message along with that peerId.
        direct.putExtra("pushType", peerId == null || StringsKt.isBlank(peerId) ? "private_inbox" : "private_message");
        direct.putExtra("peerId", intent.getStringExtra("peerId"));
        activity.startActivity(direct);
        return true;
    }
}
