/*
 * A Handler on the given looper that turns message code 2 into a pttlab.STATE intent. The intent
 * carries the message's data bundle and a directSnapshot flag, and the handler passes it straight
 * to the activity's bindingHelper.onReceive. This only happens while the activity's callbackId
 * still matches the session the handler was made for.
 */
package app.ptt;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.internal.Intrinsics;

public final class StateBroadcastHandler extends Handler {
    public final long expectedSession;
    public final MainActivity activity;

    public StateBroadcastHandler(long session, MainActivity mainActivity, Looper looper) {
        super(looper);
        expectedSession = session;
        activity = mainActivity;
    }

    @Override
    public final void handleMessage(Message message) {
        Intrinsics.checkNotNullParameter(message, "message");
        // A handler from an earlier session stops here once callbackId changes, and any other
        // message code is dropped.
        if (message.what == 2 && expectedSession == activity.callbackId) {
            MainActivity mainActivity = activity;
            Intent stateIntent = new Intent("pttlab.STATE").putExtras(message.getData());
            Intrinsics.checkNotNullExpressionValue(stateIntent, "putExtras(...)");
            // Marks the intent so the receiver can tell a direct snapshot from a system broadcast.
            stateIntent.putExtra("directSnapshot", true);
            mainActivity.bindingHelper.onReceive(mainActivity, stateIntent);
        }
    }
}
