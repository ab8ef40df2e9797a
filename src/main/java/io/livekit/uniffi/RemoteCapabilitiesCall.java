/*
 * Zero-argument function that, on each invoke, decodes the identity buffer with StringConverter
 * and returns the registry's remoteCapabilities result for that identity; nothing is read at
 * construction.
 */
package io.livekit.uniffi;

import app.datatrack.RemoteParticipantRegistry;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoteCapabilitiesCall extends Lambda implements Function0 {
    public final RemoteParticipantRegistry registry;
    public final RustBuffer.ByValue identity;

    public RemoteCapabilitiesCall(RemoteParticipantRegistry registry, RustBuffer.ByValue identity) {
        super(0);
        this.registry = registry;
        this.identity = identity;
    }

    @Override
    public final Object invoke() {
        return this.registry.remoteCapabilities(StringConverter.readString(this.identity));
    }
}
