package app.ptt

import android.view.View
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The placeholder row of an empty message list (kind 21 and up: "Belum ada percakapan."). It
 * is the view case of [ActivityActionTask], which builds it.
 */
class ActivityAction(kind: Int, activity: MainActivity) : () -> View {
    private val task = ActivityActionTask(kind, activity)

    override fun invoke(): View = task.invoke() as View
}
