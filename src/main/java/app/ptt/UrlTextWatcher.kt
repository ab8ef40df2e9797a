package app.ptt

/**
 * Keeps the media deck's URL field in the media_deck_ui preferences as it is typed, so the panel
 * shows the same link when it is built again: a SoundCloud link under `cloudUrl`, any other under
 * `url`. It is [RoomFieldWatcher] in its preference mode.
 */
typealias UrlTextWatcher = RoomFieldWatcher
