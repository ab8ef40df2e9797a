package app.ptt

/**
 * Switches of the media deck (recording broadcast, karaoke and SoundCloud capture, player
 * broadcast), chosen by kind: they are [CheckedChangeHandler].
 */
typealias DeckSwitchListener = CheckedChangeHandler
