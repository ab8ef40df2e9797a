package app.ptt

/**
 * A status line of a dialog or page (the text views that MainActivity.createLabel/createView
 * make): the loaders write their progress and error texts into it and show or hide it.
 */
typealias LabelView = android.widget.TextView
