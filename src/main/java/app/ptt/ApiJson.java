package app.ptt;

import org.json.JSONObject;

/**
 * JSON field access for the API replies: a string field, with a missing field or JSON null read
 * as "" (JsonText.text).
 */
public final class ApiJson {

    private ApiJson() {
    }

    public static String access$text(JSONObject object, String key) {
        return JsonText.text(object, key);
    }
}
