/*
 * Saves video settings by running UploadVideoSettings on the IO dispatcher with the form values
 * held by the task. Success dismisses the dialog, reloads state for the global scope, refreshes
 * media and shows a confirmation banner. Failure shows a toast with the exception message, or an
 * empty one if there is none. The busy flag is cleared after either outcome.
 */
package app.ptt

import android.widget.CheckBox
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.jvm.internal.Ref.BooleanRef
import kotlin.jvm.internal.Ref.ObjectRef
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel
import util.ToastUtil

class SaveVideoTask(
    private val busyFlag: BooleanRef,
    private val isGlobal: Boolean,
    private val activity: MainActivity,
    private val scheduleName: String,
    private val channelName: String,
    private val flagBox: CheckBox,
    private val valueHolder: ObjectRef<*>,
    private val attempt: Int,
    private val maxAttempts: Int,
    private val thumbHolder: ObjectRef<*>,
    private val mediaHolder: ObjectRef<*>,
    private val dialogState: Channel?,
    private val dialog: AlertDialog
) {
    suspend fun run() {
    // UploadVideoSettings is driven directly through invokeSuspend with a null continuation, and
    // any exception it throws lands in the result.
    val result = runCatching { withContext(Dispatchers.IO) { UploadVideoSettings(isGlobal, activity, scheduleName, channelName, flagBox, valueHolder, attempt, maxAttempts, thumbHolder, mediaHolder, dialogState, null).invokeSuspend(Unit) } }
    if (result.exceptionOrNull() == null) {
        dialog.dismiss()
        if (isGlobal) {
            // LoadStateJob runs in its own coroutine on the activity's lifecycle scope, so the
            // media refresh and banner below do not wait for it.
            activity.lifecycleScope.launch {
                LoadStateJob(scheduleName, activity).run()
            }
        }
        MainActivity.refreshMedia(activity)
        activity.showErrorBanner(if (isGlobal) "Video Global tersimpan" else "Video CH tersimpan")
    }
    if (result.exceptionOrNull() != null) {
        val message = result.exceptionOrNull()!!.message ?: ""
        ToastUtil.show(message, activity)
    }
    busyFlag.element = false
}
}
