/*
 * Function over a JSONObject, where the constructor's kind picks the lookup. Kind 0 maps a key to
 * a Pair of the key and its nested object, and any other kind maps a key to its boolean value.
 */
package app.ptt;

import kotlin.Pair;
import kotlin.jvm.functions.Function1;

import org.json.JSONObject;

public final class JsonFieldLookup implements Function1 {
    public final int kind;
    public final JSONObject json;

    public JsonFieldLookup(JSONObject jSONObject, int i) {
        this.kind = i;
        this.json = jSONObject;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                String str = (String) obj;
                // optJSONObject gives null both for a missing key and for a non-object value. For
                // example, key a in {"a":1} gives null, while in {"a":{}} it gives the pair (a,
                // {}).
                JSONObject optJSONObject = this.json.optJSONObject(str);
                if (optJSONObject == null) {
                    return null;
                }
                return new Pair(str, optJSONObject);
            default:
                // Yields false when the key is absent.
                return Boolean.valueOf(this.json.optBoolean((String) obj));
        }
    }
}
