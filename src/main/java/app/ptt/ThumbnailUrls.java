/*
 * Converts between media paths and their thumbnail variants, for avatar and channel-logo paths
 * only.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;
import kotlin.text.Regex;
import kotlin.text.StringsKt;


public final class ThumbnailUrls {
    public static final Regex AVATAR_PATTERN = new Regex("^/v1/avatars/[a-fA-F0-9-]{36}/[a-fA-F0-9-]{36}$");
    public static final Regex LOGO_PATTERN = new Regex("^/v1/channel-media/[a-zA-Z0-9-]{1,96}/logo/[a-fA-F0-9-]{36}$");
    public static final ThumbnailUrls INSTANCE = new ThumbnailUrls();

    public static String addThumbnail(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Both patterns are anchored and matched against the whole string, so only bare /v1 paths
        // qualify; any other string is returned unchanged.
        if (!AVATAR_PATTERN.matches(url) && !LOGO_PATTERN.matches(url)) {
            return url;
        }
        return url.concat("/thumbnail");
    }

    public static String stripThumbnail(String url) {
        Intrinsics.checkNotNullParameter(url, "url");
        // Strips the suffix only when adding it back reproduces the input, so "/x/thumbnail" on a
        // path that is not a media path stays as it is.
        if (!url.endsWith("/thumbnail") || !Intrinsics.areEqual(addThumbnail(StringsKt.removeSuffix(url, "/thumbnail")), url)) {
            return url;
        }
        String mediaUrl = StringsKt.removeSuffix(url, "/thumbnail");
        return mediaUrl;
    }
}
