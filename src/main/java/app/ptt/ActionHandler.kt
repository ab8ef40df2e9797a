package app.ptt

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import util.ToastUtil
import net.cyvivan.sibaruga.pttapp.ChannelMediaView
import net.cyvivan.sibaruga.pttapp.MainActivity
import ptt.Channel
import org.json.JSONObject

/**
 * Two one-use actions under one name. Built with a scheduler panel it is the Runnable that the
 * panel posts: it runs the panel's preview load (InputSubmitter mode 1). Built with an event
 * status it is the button of the "Status Event" dialog: it sets (or, with a null status id,
 * clears) the member's event status for the current event run and reloads the session.
 */
class ActionHandler private constructor(
    private val mode: Int,
    private val load: InputSubmitter?,
    private val activity: MainActivity?,
    private val authToken: String?,
    private val channel: Channel?,
    private val user: ChannelOccupant?,
    private val event: JSONObject?,
    private val statusId: String?,
    private val currentState: String?,
    private val dialog: AlertDialog?
) : Runnable, (View) -> Unit {

    constructor(
        panel: SchedulerPanel,
        channelRef: Ref.ObjectRef<*>,
        counter: Ref.IntRef,
        mediaView: ChannelMediaView,
        tokenHolder: Ref.ObjectRef<*>,
        userHolder: Ref.ObjectRef<*>,
        input: EditText,
        output: TextView
    ) : this(0, InputSubmitter(panel, channelRef, counter, mediaView, tokenHolder, userHolder, input, output), null, null, null, null, null, null, null, null)

    constructor(
        activity: MainActivity,
        authToken: String,
        channel: Channel,
        user: ChannelOccupant,
        event: JSONObject,
        statusId: String?,
        currentState: String?,
        dialog: AlertDialog
    ) : this(1, null, activity, authToken, channel, user, event, statusId, currentState, dialog)

    override fun run() {
        load!!.invoke()
    }

    override fun invoke(view: View) {
        val activity = activity!!
        val token = authToken!!
        // Disabled until the request ends; enabled again only on failure.
        view.isEnabled = false
        activity.lifecycleScope.launch {
            val result = runCatching {
                withContext(Dispatchers.IO) {
                    // MemberStatusUpdate refuses the request once the session changed; a null
                    // status id is sent as JSON null and clears the member's event status.
                    (MemberStatusUpdate(token, activity, channel!!, user!!, event!!, statusId, currentState, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this)
                }
            }
            if (result.isSuccess) {
                dialog!!.dismiss()
                MainActivity.reloadSession(activity)
            }
            result.exceptionOrNull()?.let { error ->
                view.isEnabled = true
                ToastUtil.show(error.message ?: "", activity)
            }
        }
    }
}
