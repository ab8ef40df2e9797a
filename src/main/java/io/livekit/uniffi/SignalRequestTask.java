/*
 * Runnable that lifts the request buffer with ByteArrayConverter into a byte array and hands it to
 * the manager's onSignalRequest when run.
 */
package io.livekit.uniffi;

import app.datatrack.LocalDataTrackManager;

public final class SignalRequestTask implements Runnable {
    public final LocalDataTrackManager manager;
    public final RustBuffer.ByValue request;

    public SignalRequestTask(LocalDataTrackManager manager, RustBuffer.ByValue request) {
        this.manager = manager;
        this.request = request;
    }

    @Override
    public final void run() {
        this.manager.onSignalRequest((byte[]) ConverterUtils.liftValue(ByteArrayConverter.INSTANCE, this.request));
    }
}
