package app.ptt;

import org.json.JSONObject;

/**
 * Text field reader for server JSON.
 */
public final class JsonText {
    private JsonText() {
    }

    /**
     * The string at key, or "" when the key is missing or holds JSON null. The same reader as
     * ChannelUtils.text, which it hands the call to.
     */
    public static String text(JSONObject object, String key) {
        return ChannelUtils.optStringOrEmpty(object, key);
    }
}
