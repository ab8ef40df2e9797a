package app.ptt

/** A queue option checkbox of the media deck: SwitchCheckedListener, whose case 3 sends the option key and state as a deck command. */
typealias QueueOptionListener = SwitchCheckedListener
