package app.ptt

/**
 * SIMPAN DAFTAR STATUS of the event mode dialog: ComposeLambda's status-list save (trims the
 * names, refuses a blank one, then EventStatusSaveJob saves the list).
 */
typealias SaveStatusesAction = ComposeLambda
