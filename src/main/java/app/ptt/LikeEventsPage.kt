package app.ptt

/**
 * One page of like events from the server. since is the cursor for the next request, or null when
 * the page carried none (the caller then keeps its previous cursor).
 */
data class LikeEventsPage(
    val since: String?,
    val events: List<LikeEvent>,
)
