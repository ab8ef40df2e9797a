package app.ptt;

import android.content.SharedPreferences;

import org.json.JSONObject;

import kotlin.jvm.functions.Function1;

/**
 * The value of one music compressor setting, as loadCompressorState resolves it: the server's
 * value when a server config is given and names the setting; otherwise, in automatic mode, the
 * built-in preset (the setting's default) until the server config arrives; in manual mode the
 * locally stored value, or the default when none is stored. kind is the call site's kind.
 */
public final class PrefsLookup implements Function1 {
    public final int kind;
    public final SharedPreferences settings;
    public final JSONObject serverConfig;

    public PrefsLookup(int kind, SharedPreferences settings, JSONObject serverConfig) {
        this.kind = kind;
        this.settings = settings;
        this.serverConfig = serverConfig;
    }

    @Override
    public final Object invoke(Object obj) {
        CompressorSetting setting = (CompressorSetting) obj;
        JSONObject server = this.serverConfig;
        if (server != null && server.has(setting.key)) {
            return Integer.valueOf(server.optInt(setting.key, setting.defaultValue));
        }
        if (this.settings.getBoolean("music_compressor_automatic", true)) {
            return Integer.valueOf(setting.defaultValue);
        }
        return Integer.valueOf(this.settings.getInt(setting.key, setting.defaultValue));
    }
}
