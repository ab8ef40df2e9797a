package app.ptt

/** The recording panel's callback for a picked recording: MultiCaseAction, whose case 9 loads it into the deck. */
typealias RecordingPanelAction = MultiCaseAction
