package app.audio

/**
 * Combines the latest two values of two flows into the value passed downstream (the transform of a
 * SuspendCallDispatch of any kind above 2).
 */
fun interface AudioDispatcher {
    suspend operator fun invoke(first: Any?, second: Any?): Any?
}
