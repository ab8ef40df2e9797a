package app.ptt

/**
 * Seek bars of the media deck (0 the recording, 1 the player); a seek is sent when the bar is
 * released. They are [SeekBarListener2].
 */
typealias DeckSeekListener = SeekBarListener2
