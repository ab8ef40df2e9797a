/*
 * Builds the music-compressor on/off flag and a six-value AudioProfile from SharedPreferences and
 * an optional per-account server config, and copies both into Intent extras. loadCompressorState
 * reads the server config only when music_compressor_automatic is on. It resolves each setting
 * through CompressorValues with a PrefsLookup over both sources and combines the two enable flags.
 * putCompressorExtras calls loadCompressorState and writes the results.
 */
package app.ptt;

import android.content.Intent;
import android.content.SharedPreferences;

import java.util.List;

import kotlin.Pair;
import kotlin.Result;
import kotlin.ResultKt;
import kotlin.enums.EnumEntries;
import kotlin.text.StringsKt;
import org.json.JSONObject;
import kotlin.collections.CollectionsKt;
import java.util.Iterator;

/** Music-compressor settings, optionally overridden by a per-account server config. */
public abstract class MusicCompressorPrefs {
    /**
     * Key names of the six compressor values, in the same order as the AudioProfile fields listed
     * in putCompressorExtras.
     */
    public static final List KEYS = CollectionsKt.listOf(new String[]{"thresholdDb", "ratioTenths", "attackMs", "releaseMs",
            "outputDb", "kneeDb"});

    public static JSONObject loadServerConfig(SharedPreferences settings, String account) {
        String fallback = "";
        // A blank account has no server config.
        if (StringsKt.isBlank(account)) {
            return null;
        }
        Object result;
        try {
            String string;
            // The config is stored under music_compressor_server_ plus the account; missing or
            // unparsable text becomes a failure result and then null, not an exception.
            result = new JSONObject((string = settings.getString("music_compressor_server_".concat(account), "")) != null
                    ? string : fallback);
        } catch (Throwable e) {
            result = ResultKt.createFailure(e);
        }
        return (JSONObject) (!(result instanceof Result.Failure) ? result : null);
    }

    public static void putCompressorExtras(Intent intent, SharedPreferences settings, String account) {
        Pair state = loadCompressorState(settings, account);
        boolean compressorActive = (Boolean) state.getFirst();
        AudioProfile profile = (AudioProfile) state.getSecond();
        intent.putExtra("music_compressor", compressorActive);
        List values = CollectionsKt.listOf(new Integer[]{profile.thresholdDb, profile.ratioTenths, profile.attackMs,
                profile.releaseMs, profile.outputDb, profile.kneeDb});
        EnumEntries entries = CompressorSetting.ENTRIES;
        Iterator iterator = entries.iterator();
        while (iterator.hasNext()) {
            CompressorSetting setting = (CompressorSetting) iterator.next();
            // values is indexed by each setting's ordinal, so the CompressorSetting entries must
            // be declared in the same order as this list; each extra's name comes from
            // setting.key.
            intent.putExtra(setting.key, ((Number) values.get(setting.ordinal())).intValue());
        }
    }

    public static Pair loadCompressorState(SharedPreferences settings, String account) {
        // Automatic mode defaults to on; when it is off, the server config is ignored completely,
        // including its enabled flag.
        boolean automatic = settings.getBoolean("music_compressor_automatic", true);
        JSONObject serverConfig = null;
        if (automatic) {
            JSONObject server = loadServerConfig(settings, account);
            if (server != null) {
                serverConfig = server.optJSONObject("config");
            }
        }
        // Every CompressorValues.resolve call gets both sources; serverConfig is null when
        // automatic mode is off or no config is stored.
        PrefsLookup lookup = new PrefsLookup(5, settings, serverConfig);
        AudioProfile profile = new AudioProfile(CompressorValues.resolve(lookup, CompressorSetting.THRESHOLD),
                CompressorValues.resolve(lookup, CompressorSetting.RATIO),
                CompressorValues.resolve(lookup, CompressorSetting.ATTACK),
                CompressorValues.resolve(lookup, CompressorSetting.RELEASE),
                CompressorValues.resolve(lookup, CompressorSetting.OUTPUT),
                CompressorValues.resolve(lookup, CompressorSetting.KNEE));
        // The compressor is on only when the local flag (default true) and the server's enabled
        // flag are both true. The server flag defaults to true and counts as true when there is no
        // server config. For example, local true with server enabled false gives false.
        Boolean enabled = !settings.getBoolean("music_compressor", true)
                || !(serverConfig != null ? serverConfig.optBoolean("enabled", true) : true) ? false : true;
        return new Pair(enabled, profile);
    }
}
