package app.ptt

/**
 * A piece of the activity's current state, read afresh on every get(): MainActivity hands its
 * suppliers over in this form (the access state for the media deck, the (user id, token) pair for
 * location reports).
 */
class StateStore<T>(private val supplier: () -> T) {
    fun get(): T = supplier()

    /** The same read as get(), under the name the location coroutines use. */
    fun current(): T = supplier()

    /** The same read as get(), under the name the Java location tasks use. */
    fun b(): T = supplier()
}
