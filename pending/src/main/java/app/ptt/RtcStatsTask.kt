package app.ptt

import A4.t_2

/**
 * Exposes c() as a suspend call with an untyped result.
 */
internal suspend fun t_2.rtcStats(): Any? =
    c()
