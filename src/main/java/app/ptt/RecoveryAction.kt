package app.ptt

/** What the connection recovery loop does on a tick: connect again, give up, or keep waiting. */
enum class RecoveryAction {
    RETRY,
    EXPIRE,
    WAIT
}
