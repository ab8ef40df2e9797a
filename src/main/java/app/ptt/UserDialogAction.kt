package app.ptt

/**
 * LAPORKAN PENGGUNA / LAPORKAN PERILAKU SUARA of the privacy dialog: ActionMenuClick's kinds 17
 * ("user") and 18 ("voice"), which close the dialog and open the report for the user.
 */
typealias UserDialogAction = ActionMenuClick
