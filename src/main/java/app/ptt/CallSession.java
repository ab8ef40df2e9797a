package app.ptt;

import java.util.LinkedHashMap;

/** Settings of the current call session; cleared when the session is torn down (ResetSessionState). */
public final class CallSession {
    public final LinkedHashMap<String, Object> settings = new LinkedHashMap<>();
}
