package app.ptt

/** The media draft whose key a media load fetches: the AccountRepository the input handler passes. */
typealias StageRender = AccountRepository
