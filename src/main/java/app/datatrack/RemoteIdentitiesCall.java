/*
 * A zero-argument Kotlin function that returns whatever the captured registry reports from
 * remoteIdentities, asked anew on each call.
 */
package app.datatrack;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class RemoteIdentitiesCall extends Lambda implements Function0 {
    public final RemoteParticipantRegistry registry;

    public RemoteIdentitiesCall(RemoteParticipantRegistry registry) {
        super(0);
        this.registry = registry;
    }

    @Override
    public final Object invoke() {
        return this.registry.remoteIdentities();
    }
}
