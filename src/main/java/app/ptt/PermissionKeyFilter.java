package app.ptt;

import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

/**
 * Keeps a permission key only when the permissions object grants it (optBoolean, false when
 * missing). This is kind 1 of JsonFieldLookup, which it hands the key to.
 */
public final class PermissionKeyFilter implements Function1 {
    public final JSONObject json;
    public final int kind;

    public PermissionKeyFilter(JSONObject json, int kind) {
        this.json = json;
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object key) {
        return new JsonFieldLookup(this.json, this.kind).invoke(key);
    }
}
