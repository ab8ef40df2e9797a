package app.ptt

import kotlinx.coroutines.Job

/**
 * The settings panel of a granted audio TX session, as AudioTxConsentManager keeps it in poller:
 * its queued save is the poll task, its pending changes the pending items. Resetting the pending
 * state stops it through these names.
 */
typealias FetchPoller = SettingsPanel

/** Set once the panel must queue no more saves (SettingsPanel.paused). */
var SettingsPanel.stopped: Boolean
    get() = paused
    set(value) { paused = value }

/** The queued save (SettingsPanel.saveRunnable), posted on handler. */
val SettingsPanel.pollTask: Runnable get() = saveRunnable

/** Changes not yet saved (SettingsPanel.pendingChanges). */
val SettingsPanel.pendingItems: MutableMap<Any?, Any?> get() = pendingChanges

/** The running save (SettingsPanel.saveJob). */
var SettingsPanel.pollJob: Job?
    get() = saveJob
    set(value) { saveJob = value }
