package app.ptt

import android.view.View
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Activity tasks of [ActivityActionTask], chosen by kind. As a function it builds a list
 * placeholder (20 "Belum ada pesan channel.", 22 "Belum ada percakapan."); [run] runs the
 * blocking kind 17 directly: the server's platform capabilities paired with the latest Android
 * release (or null when the server has none).
 */
class DialogTask(kind: Int, activity: MainActivity) : () -> View {
    private val task = ActivityActionTask(kind, activity)

    override fun invoke(): View = task.invoke() as View

    companion object {
        @Suppress("UNCHECKED_CAST")
        @JvmStatic
        fun run(kind: Int, activity: MainActivity): Pair<PlatformCapabilities, AppRelease?> =
            ActivityActionTask(kind, activity).invoke() as Pair<PlatformCapabilities, AppRelease?>
    }
}
