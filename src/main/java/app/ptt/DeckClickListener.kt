package app.ptt

/**
 * Click listeners of the media deck's own buttons (play/pause, close, karaoke and broadcast
 * settings), chosen by action id: they are [ControlClickListener].
 */
typealias DeckClickListener = ControlClickListener
