/*
 * Function0 callbacks that forward the same client, channel, user, dialog and callback reference
 * to a channel request.
 */
package app.ptt;

import ptt.Channel;
import androidx.appcompat.app.AlertDialog;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

import org.json.JSONObject;

// Channel control actions: kind 0 queues a load task on the client, kind 1 sends "play",
// any other kind sends "stop".
public final class PttCommand implements Function0 {
    public final int kind;
    public final Gallery client;
    public final String channel;
    public final Channel user;
    public final AlertDialog dialog;
    public final Ref.ObjectRef callback;

    /**
     * The dialog and callback reference are stored untouched and passed on to whichever request
     * runs.
     */
    public PttCommand(final Gallery client, final String channel, final Channel user, final AlertDialog dialogHolder, final Ref.ObjectRef callback, final int kind) {
        this.kind = kind;
        this.client = client;
        this.channel = channel;
        this.user = user;
        this.dialog = dialogHolder;
        this.callback = callback;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                final JSONObject unit = new JSONObject();
                // Stop and play use the same request helper with an empty JSON body and POST; only
                // the action string differs.
                JingleSettingsTask.request(this.client, this.channel, this.user, this.dialog, this.callback, "stop", "POST", unit, false);
                return Unit.INSTANCE;
            }
            case 1: {
                final JSONObject unit = new JSONObject();
                JingleSettingsTask.request(this.client, this.channel, this.user, this.dialog, this.callback, "play", "POST", unit, false);
                return Unit.INSTANCE;
            }
            case 0: {
                // Kind 0 does not run the load directly but queues a LoadHistoryTask on the
                // client's taskQueue, so it runs when the queue reaches it.
                this.client.taskQueue.enqueue(new LoadHistoryTask(this.client, this.channel, this.user, this.dialog, this.callback, 0));
                return Unit.INSTANCE;
            }
        }
    }
}
