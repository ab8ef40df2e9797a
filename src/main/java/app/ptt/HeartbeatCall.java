package app.ptt;

import kotlin.jvm.functions.Function0;

/**
 * The blocking presence heartbeat for one update, run under runInterruptible. Kind 7 is the
 * presence case of ThunkSupplier, which it hands the update to; the result is what the server
 * sends back for it.
 */
public final class HeartbeatCall implements Function0<String> {
    public final int kind;
    public final Object session;

    public HeartbeatCall(int kind, Object session) {
        this.kind = kind;
        this.session = session;
    }

    @Override
    public final String invoke() {
        return (String) new ThunkSupplier(this.kind, this.session).invoke();
    }
}
