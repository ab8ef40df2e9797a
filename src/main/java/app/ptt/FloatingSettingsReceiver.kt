/*
 * A broadcast receiver copies visibility, enabled and sticky flags from an intent into the overlay
 * and the service's floating PTT settings, then asks the service to update.
 */
package app.ptt

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.util.Log
import net.cyvivan.sibaruga.pttapp.PttAudioService

class FloatingSettingsReceiver(private val service: PttAudioService) : BroadcastReceiver() {
    override fun onReceive(context: Context, intent: Intent) {
        // Missing extras default to visible = true, floatingEnabled = false and sticky = true.
        FloatingPttOverlay.appVisible = intent.getBooleanExtra("visible", true)
        val floatingPtt = service.floatingPtt
        val enabled = intent.getBooleanExtra("floatingEnabled", false)
        val sticky = intent.getBooleanExtra("sticky", true)
        floatingPtt.enabled = enabled
        floatingPtt.sticky = sticky
        Log.i("SibarugaFloatingPtt", "visibility=${FloatingPttOverlay.appVisible} settings_received=true")
        service.update()
    }
}
