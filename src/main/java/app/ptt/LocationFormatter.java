package app.ptt;

import org.json.JSONObject;

/**
 * The place text shown for a fetched device location.
 */
public final class LocationFormatter {
    private LocationFormatter() {
    }

    /**
     * The country flag and the distinct non-blank parts (locality, city, regency, province,
     * country), e.g. "🇮🇩 Ubud, Gianyar, Bali, Indonesia"; "" when there is no place name. That
     * label is ChannelUtils.buildLocationLabel, which it hands the location to.
     */
    public static String format(JSONObject location) {
        return ChannelUtils.buildLocationLabel(location);
    }
}
