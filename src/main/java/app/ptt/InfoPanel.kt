package app.ptt

import android.content.Context
import android.view.View
import android.widget.TextView
import org.json.JSONObject

/**
 * The user-card panel that shows a device location card (loadLocationCard): which binding it
 * shows now, the location request, and the "BUKA PETA" action, all through the activity's
 * LocationPermissionManager.
 */
class InfoPanel(@JvmField val manager: LocationPermissionManager) {
    /** The binding (account, token) the panel shows now; a card drawn for another one is dropped. */
    class Selection {
        @JvmField var shown: Pair<*, *>? = null

        fun current(): Pair<*, *>? = shown
    }

    @JvmField val selection = Selection()

    val context: Context
        get() = manager.activity

    /** GET /v1/users/{u}/device-location, with the binding's token (as ServerRequestTask passes it). */
    // The last argument carries the id of the user the card shows ({u}).
    fun fetchDeviceLocation(binding: Pair<*, *>, channel: String, accessToken: String): JSONObject =
        (manager.cacheStore.get() as ApiClient).getUserDeviceLocation(binding.second as String, accessToken, channel)

    /** Opens the location in a maps app (ActionClickListener3 kind 10). */
    fun openMapLink(location: JSONObject, view: View, panel: InfoPanel) {
        ActionClickListener3(location, view as TextView, panel.manager).onClick(view)
    }
}
