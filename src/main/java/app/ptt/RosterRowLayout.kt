package app.ptt

/** A row of a consent or roster list: a plain horizontal LinearLayout. */
typealias RosterRowLayout = android.widget.LinearLayout
