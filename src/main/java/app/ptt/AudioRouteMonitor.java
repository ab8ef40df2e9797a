/*
 * Tracks two routes: one derived from the device list, and one taken from the client recordings
 * currently running, which falls back to the first when no recording reports a known device. start
 * creates a dedicated handler thread, registers the device and recording callbacks on it and posts
 * one task there. refresh and resolveRoute return at once unless the monitor is started. Both
 * route fields are volatile so other threads can read them without locking.
 */
package app.ptt;

import android.media.AudioDeviceInfo;
import android.media.AudioManager;
import android.media.AudioRecordingConfiguration;
import android.os.Build;
import android.os.HandlerThread;

import java.util.ArrayList;
import java.util.List;

import kotlin.Result;

import app.receiver.RouteCallback;

import kotlin.ResultKt;
import kotlin.collections.CollectionsKt;
import kotlin.collections.EmptyList;

/** Tracks which microphone route is available and which one active recordings use. */
public final class AudioRouteMonitor {
    public final HandlerThread handlerThread;
    public final RouteCallback deviceCallback;
    public final RecordingConfigCallback recordingCallback;
    public final AudioManager audioManager;
    /**
     * Route worked out from the device types. It stays BUILTIN until a refresh succeeds, and it
     * becomes BUILTIN again if that lookup throws.
     */
    public volatile AudioRoute detectedRoute = AudioRoute.BUILTIN;
    /**
     * Route last seen in use by a client recording, or detectedRoute when no recording maps to a
     * known route.
     */
    public volatile AudioRoute activeRoute = AudioRoute.BUILTIN;
    public boolean started = false;

    public AudioRouteMonitor(AudioManager manager) {
        audioManager = manager;
        handlerThread = new HandlerThread("SibarugaMicRoute");
        // Device callbacks need API 23 and recording callbacks need API 24. On older releases
        // these stay null and only the fallbacks in refresh apply.
        deviceCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ?
           new RouteCallback(4, this) : null;
        recordingCallback = Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ?
           new RecordingConfigCallback(this) : null;
    }

    /**
     * Starts following the devices and recordings on the monitor's own thread, then works out the
     * route once. A second call does nothing.
     */
    public void start() {
        if (started)
            return;
        started = true;
        handlerThread.start();
        // The handler is built after the thread starts so that its looper exists. Callbacks
        // registered with this handler run on the monitor thread, not on the caller's thread.
        android.os.Handler handler = new android.os.Handler(handlerThread.getLooper());
        if (deviceCallback != null)
            audioManager.registerAudioDeviceCallback(deviceCallback, handler);
        if (recordingCallback != null)
            audioManager.registerAudioRecordingCallback(recordingCallback, handler);
        handler.post(new app.tasks.TaskRunnable(6, this));
    }

    /** Stops following the devices and recordings. */
    public void stop() {
        if (!started)
            return;
        started = false;
        if (deviceCallback != null)
            audioManager.unregisterAudioDeviceCallback(deviceCallback);
        if (recordingCallback != null)
            audioManager.unregisterAudioRecordingCallback(recordingCallback);
        handlerThread.quitSafely();
    }

    /**
     * Maps the device types through ChannelUtils.resolveAudioRoute into detectedRoute, then
     * recomputes activeRoute from the active recording configurations. A failure at either step is
     * caught: the device step falls back to BUILTIN, and the recording step falls back to an empty
     * list, which leaves activeRoute equal to detectedRoute.
     */
    public void refresh() {
        if (!started)
            return;
        AudioRoute rt;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            Object devices;
            try {
                AudioDeviceInfo[] audioDevices = AudioSupport.getAudioOutputDevices(audioManager);
                ArrayList types = new ArrayList<>(audioDevices.length);
                for (AudioDeviceInfo info : audioDevices) {
                    types.add(Integer.valueOf(info.getType()));
                }
                devices = ChannelUtils.resolveAudioRoute(types);
            } catch (Throwable th) {
                devices = ResultKt.createFailure(th);
            }
            rt = (AudioRoute) (devices instanceof Result.Failure ? AudioRoute.BUILTIN : devices);
        } else {
            rt = AudioRoute.BUILTIN;
        }
        detectedRoute = rt;

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Object configs;
            try {
                configs = audioManager.getActiveRecordingConfigurations();
            } catch (Throwable th) {
                configs = ResultKt.createFailure(th);
            }
            resolveRoute((List) (configs instanceof Result.Failure ? EmptyList.INSTANCE : configs));
        } else {
            // Before API 24 there is no recording query, so the active route simply mirrors the
            // detected one.
            activeRoute = detectedRoute;
        }
    }

    /**
     * Maps each client recording's input device type to a route. A null device or a type not
     * listed below adds nothing. Example: recordings on device types 15 and then 7 yield BUILTIN
     * and then BLUETOOTH, so activeRoute becomes BLUETOOTH.
     */
    public void resolveRoute(List configs) {
        if (!started)
            return;

        // Only configurations that belong to a client audio session count.
        ArrayList<AudioRecordingConfiguration> clientConfigs = new ArrayList<>();
        for (Object config : configs) {
            if (((AudioRecordingConfiguration) config).getClientAudioSessionId() != 0) {
                clientConfigs.add((AudioRecordingConfiguration) config);
            }
        }

        ArrayList resultList = new ArrayList();
        for (AudioRecordingConfiguration info : clientConfigs) {
            Object resolved;
            try {
                AudioRoute route = null;
                AudioDeviceInfo device = info.getAudioDevice();
                if (device != null)
                switch (device.getType()) {
                case 11:
                case 12:
                    route = AudioRoute.USB;
                    break;

                case 5:
                case 6:
                case 19:
                    route = AudioRoute.OTHER;
                    break;

                case 7:
                case 26:
                    route = AudioRoute.BLUETOOTH;
                    break;

                case 22:
                    route = AudioRoute.WIRED;
                    break;

                case 15:
                    route = AudioRoute.BUILTIN;
                    break;

                case 3:
                    route = AudioRoute.WIRED;
                    break;

                default:
                    break;
                }
                resolved = route;
            } catch (Throwable th) {
                resolved = ResultKt.createFailure(th);
            }

            AudioRoute route = resolved instanceof Result.Failure ? null : (AudioRoute) resolved;
            if (route != null)
                resultList.add(route);
        }
        // The last matching recording wins, and with no matches activeRoute falls back to
        // detectedRoute.
        final AudioRoute lastOrNull = (AudioRoute) CollectionsKt.lastOrNull(resultList);
        activeRoute = lastOrNull == null ? detectedRoute : lastOrNull;
    }
}
