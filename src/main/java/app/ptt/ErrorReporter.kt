package app.ptt

/** Reports a failed jingle command with the text for its error code. */
object ErrorReporter {
    fun showError(host: Gallery, message: String) = JingleSettingsTask.showJingleError(host, message)
}
