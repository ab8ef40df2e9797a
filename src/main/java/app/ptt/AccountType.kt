package app.ptt

/**
 * Whose address choice applies (the per-user choice, the typed address or the device location),
 * stored by key: the same values as [AudioSource2].
 */
typealias AccountType = AudioSource2
