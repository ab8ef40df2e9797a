package app.ptt

import android.content.Context
import util.ToastUtil

/**
 * Failure report of the moderation requests (server ban, private room invite): the server's
 * message is shown as a toast, as the other dialog actions do on failure.
 */
object BanhammerGate {
    @JvmStatic
    fun fail(message: String, context: Context) {
        ToastUtil.show(message, context)
    }
}
