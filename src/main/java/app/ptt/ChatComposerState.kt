package app.ptt

/**
 * The reply target of the channel chat composer, which MainActivity.clearInputIfMatches clears
 * together with the sent text: the quoted message, [ParsedBody].
 */
typealias ChatComposerState = ParsedBody
