/*
 * Binds MainActivity to its background service. On connect it keeps a Messenger to the service and
 * asks for the current state. On disconnect it drops the messenger and, unless the room was
 * already disconnected, clears the active channel state and tells the user the connection is being
 * restored.
 */
package app.ptt;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Messenger;

import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.collections.EmptyList;

public final class MainServiceConnection implements ServiceConnection {
    public final MainActivity activity;

    public MainServiceConnection(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public final void onServiceConnected(ComponentName name, IBinder binder) {
        Intrinsics.checkNotNullParameter(name, "name");
        Intrinsics.checkNotNullParameter(binder, "binder");
        MainActivity mainActivity = this.activity;

        // Incremented on both connect and disconnect, so any callbackId value captured earlier no
        // longer matches.
        mainActivity.callbackId++;
        // Set on both paths, so the next state received is awaited as a direct snapshot.
        mainActivity.apiClient.awaitingDirectSnapshot = true;
        mainActivity.serviceMessenger = new Messenger(binder);
        mainActivity.requestServiceState();
        mainActivity.sendServiceAction("pttlab.REQUEST_STATE", false);
    }

    @Override
    public final void onServiceDisconnected(ComponentName name) {
        Intrinsics.checkNotNullParameter(name, "name");
        MainActivity mainActivity = this.activity;

        mainActivity.callbackId++;
        mainActivity.serviceMessenger = null;
        mainActivity.apiClient.awaitingDirectSnapshot = true;
        mainActivity.isNotificationsEnabled = false;
        // Skipped when the connection is already DISCONNECTED, so a deliberate disconnect does not
        // turn into a RECONNECTING display.
        if (!Intrinsics.areEqual(mainActivity.connectionState.connection, "DISCONNECTED")) {
            mainActivity.connectionState = new RoomState("RECONNECTING", 16382);
            mainActivity.activeChannel = null;
            mainActivity.activeLabels = EmptyList.INSTANCE;
            mainActivity.channelName2 = null;
            mainActivity.activeSpeakerKey = null;
            mainActivity.currentGroupId = null;
            mainActivity.searchQuery = "";
            mainActivity.lastAccessChannel = null;
            mainActivity.autoBroadcastFlag = null;
            mainActivity.canPublishFlag = null;
            mainActivity.canSubscribeFlag = null;
            mainActivity.awaitingSync = null;
            // All fields are cleared before these refresh calls, so the list, UI and menu are
            // redrawn from the reset state.
            mainActivity.updateChannelList();
            mainActivity.refreshUi();
            mainActivity.refreshMenu();
            mainActivity.showErrorBanner("Layanan audio terhenti. Memulihkan koneksi…");
        }
    }
}
