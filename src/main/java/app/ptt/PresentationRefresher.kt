package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Runs after the user accepted the terms and privacy dialog: the session start is repeated with
 * the same token and restore flag, so profile, channels and connection state load again, now with
 * the policy accepted (MainActivity.startSession, which also drops any older start).
 */
class PresentationRefresher(
    private val activity: MainActivity,
    private val token: String,
    private val fromRestore: Boolean,
) {
    fun refresh() {
        activity.startSession(0, activity.currentUser, token, fromRestore)
    }
}
