package app.ptt

/**
 * Only forwards to source.E(). Any waiting has to happen inside E or in the caller.
 */
internal suspend fun delayedRefresh(source: m5.r_2) {
    source.E()
}
