package app.ptt

/**
 * The admin panel of the global presentation background under the name its item editors use:
 * [CallController], with its server calls in `api`.
 */
typealias PresentationManager = CallController

/** Reloads the saved images, presets and schedule from the server and redraws the panel. */
suspend fun PresentationManager.reloadItems() = refreshState()
