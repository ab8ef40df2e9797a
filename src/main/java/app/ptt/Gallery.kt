package app.ptt

import android.content.Context
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import android.widget.LinearLayout
import kotlinx.coroutines.launch
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The host of the channel jingle editor (JingleManager is the instance MainActivity keeps): the
 * activity, the lifecycle the jingle jobs run in, the API client and the session token that their
 * results are checked against.
 */
open class Gallery(@JvmField val owner: LifecycleOwner, @JvmField val parent: ComponentFactory) {

    /** The session token as the jingle jobs read it: a result under another token is dropped. */
    inner class Tokens {
        val authToken: String? get() = this@Gallery.activity.accessToken
        val currentChannelId: String? get() = this@Gallery.activity.accessToken
        val activeSlug: String? get() = this@Gallery.activity.accessToken
        val activity: Tokens get() = this
        val state: Tokens get() = this
    }

    /** Shows a message to the user. */
    inner class Errors {
        fun show(message: String) = showMessage(message)
    }

    /** Runs the queued jobs in the owner's lifecycle scope, in the order they were queued. */
    inner class TaskQueue {
        private var last: kotlinx.coroutines.Job? = null

        fun enqueue(task: suspend () -> Unit) {
            val previous = last
            last = owner.lifecycleScope.launch {
                previous?.join()
                task()
            }
        }
    }

    @JvmField val activity: MainActivity = parent.activity
    @JvmField val context: Context = activity
    @JvmField val lifecycleOwner: LifecycleOwner = owner
    @JvmField val provider: () -> ApiClient = { activity.getAudioRoute() }
    @JvmField val apiClientProvider: () -> ApiClient = provider
    @JvmField val screen = Tokens()
    @JvmField val session = Tokens()
    @JvmField val channelState = Tokens()
    @JvmField val toaster: MainActivity = activity
    @JvmField val errors = Errors()
    @JvmField val viewBuilder = ViewBuilder(0, activity)
    @JvmField val taskQueue = TaskQueue()

    fun createDialog(title: String): kotlin.Pair<AlertDialog, LinearLayout> = activity.buildDialog(title)

    fun showDialog(dialog: AlertDialog) = activity.dimBehindDialog(dialog)

    fun showMessage(message: String) = activity.showToast(message)

    /**
     * "UNGGAH SATU AUDIO": picks one audio file; the picked file is uploaded and the editor redrawn
     * with the server's answer (ComposeLambda stage 0).
     */
    fun pickJingleAudio(authToken: String, channel: ptt.Channel, dialog: AlertDialog, draw: kotlin.jvm.internal.Ref.ObjectRef<*>) {
        lateinit var launcher: androidx.activity.result.ActivityResultLauncher<String>
        launcher = activity.activityResultRegistry.register("jingle_audio", androidx.activity.result.contract.ActivityResultContracts.GetContent()) { uri ->
            launcher.unregister()
            if (uri != null) ComposeLambda(this, authToken, channel, draw, dialog, 0).invoke(uri)
        }
        launcher.launch("audio/*")
    }

    /** Upload failures carry the server's jingle error codes. */
    fun showUploadError(message: String) = JingleSettingsTask.showJingleError(this, message)
}
