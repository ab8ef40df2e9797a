/*
 * Runnable that lifts the packet buffer with ByteArrayListConverter into a List and passes it to
 * the manager's onPacketsAvailable; the lifting happens in run, not at construction.
 */
package io.livekit.uniffi;

import app.datatrack.LocalDataTrackManager;

import java.util.List;

public final class LocalPacketsTask implements Runnable {
    public final LocalDataTrackManager manager;
    public final RustBuffer.ByValue packets;

    public LocalPacketsTask(LocalDataTrackManager manager, RustBuffer.ByValue packets) {
        this.manager = manager;
        this.packets = packets;
    }

    @Override
    public final void run() {
        this.manager.onPacketsAvailable((List) ConverterUtils.liftValue(ByteArrayListConverter.INSTANCE, this.packets));
    }
}
