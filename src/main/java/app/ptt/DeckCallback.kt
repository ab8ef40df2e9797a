package app.ptt

/**
 * The media deck panel's callback slot (kind 22), kept by PlayerPanel as callback. Nothing in the
 * app reads or invokes it.
 */
class DeckCallback(@JvmField val kind: Int)
