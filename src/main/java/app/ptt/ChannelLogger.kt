package app.ptt

import android.content.Context
import util.ToastUtil

/** Shows the location feature's short notices ("Lokasi belum tersedia...") as toasts. */
class ChannelLogger(@JvmField val context: Context) {
    fun show(message: String) {
        ToastUtil.show(message, context)
    }

    /** An error notice is shown the same way. */
    fun onError(message: String) = show(message)
}
