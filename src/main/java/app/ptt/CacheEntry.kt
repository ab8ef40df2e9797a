package app.ptt

/**
 * One image request bound to an ImageView: the URL, the placeholder shown while it loads and
 * whether the view clips to rounded edges. Equal requests compare equal, so a repeated request for
 * the same view is recognised and skipped.
 */
data class CacheEntry(
    val url: String,
    val placeholderRes: Int,
    val roundEdges: Boolean,
)
