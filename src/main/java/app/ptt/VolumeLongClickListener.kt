package app.ptt

/**
 * Long press on the audio popup: LongClickHandler's kind 1, which closes the popup and opens the
 * full audio section instead.
 */
typealias VolumeLongClickListener = LongClickHandler
