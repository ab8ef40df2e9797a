package app.ptt

/** The chat's status line ("loading", errors): a plain TextView. */
typealias StatusTextView = android.widget.TextView
