/*
 * Tears down the signed-in session held by the activity. When notifyServer is set, it can first
 * pass the messaging token to ActionHandler3. It then sends a disconnect action to the service,
 * cancels the activity's background jobs, clears the session, user and channel fields, and empties
 * every job map, cache and bookkeeping map of the image loader. After that it dismisses the given
 * dialog, resets the connection state and can reopen the welcome dialog. The token from
 * RefreshTokenLoader is read before the local reset and, with notifyServer, goes to
 * LogoutCoroutine as the last step.
 */
package app.ptt

import android.widget.ImageView
import androidx.appcompat.app.AlertDialog
import com.google.android.gms.tasks.TaskExecutors
import com.google.firebase.FirebaseApp
import com.google.firebase.messaging.FirebaseMessaging
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import net.cyvivan.sibaruga.pttapp.MainActivity

internal suspend fun resetSessionState(
    notifyServer: Boolean,
    activity: MainActivity,
    dialog: AlertDialog,
    reopenAfterReset: Boolean,
) {
    if (notifyServer) {
        val accessToken = activity.accessToken
        // accessToken is captured in a local because the token listener runs later, after
        // activity.accessToken has been set to null below.
        if (accessToken != null) {
            // runCatching absorbs any Firebase failure, so the rest of the reset still runs.
            runCatching {
                // getApps holds its lock only while copying the values, so the emptiness check
                // reads a stable snapshot.
                val tokens = FirebaseApp.getApps(activity)
                // initializeApp returns null when no Firebase options are available, and in that
                // case no token is requested.
                if (tokens.isNotEmpty() || FirebaseApp.initializeApp(activity) != null) {
                    val messaging = FirebaseMessaging.getInstance()
                    val tokenTask = messaging.token
                    tokenTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD) { token ->
                        ActionHandler3(activity, accessToken).invoke(token)
                    }
                }
            }
        }
    }
    activity.sendServiceAction("pttlab.DISCONNECT", false)
    activity.backgroundJob?.cancel()
    activity.dataStore?.cancel()
    activity.chatJob?.cancel()
    activity.contactList?.cancel()
    // The previous token is read on the IO dispatcher before the fields are cleared, and it is
    // used only for LogoutCoroutine at the end.
    val previousToken: String? = withContext(Dispatchers.IO) { (RefreshTokenLoader(activity, null) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this) as String? }
    activity.resetChatState()
    activity.settings.c()
    activity.accessToken = null
    activity.currentUser = null
    activity.profileJson = null
    activity.isDone = false
    activity.currentTitle = null
    activity.currentGroupId = null
    activity.isHidden = false
    activity.callSession.settings.clear()

    val imageLoader = activity.imageLoader
    // The values are copied with toList() before cancelling, so the loop walks a snapshot even if
    // the map changes during cancel(). The map is cleared afterwards.
    imageLoader.viewJobs.values.toList().forEach { job -> job.cancel() }
    imageLoader.viewJobs.clear()
    imageLoader.loadJobs.values.toList().forEach { job -> job.cancel() }
    imageLoader.loadJobs.clear()
    imageLoader.inFlightLoads.values.toList().forEach { job -> job.cancel() }
    imageLoader.inFlightLoads.clear()
    // Every key of viewRequests is cast to ImageView, and animated MovieDrawables are unscheduled
    // so no frame callback stays pending. This must run before viewRequests.clear() removes the
    // keys.
    imageLoader.viewRequests.keys.toList().forEach { view ->
        val drawable = (view as ImageView).drawable
        if (drawable is MovieDrawable) {
            drawable.unscheduleSelf(drawable)
        }
    }
    imageLoader.bitmapCache.evictAll()
    imageLoader.thumbnailCache.evictAll()
    imageLoader.movieCache.evictAll()
    imageLoader.byteCache.evictAll()
    imageLoader.viewRequests.clear()
    imageLoader.pendingRequests.clear()
    imageLoader.viewUrls.clear()
    imageLoader.viewDrawables.clear()
    imageLoader.viewLoadingUrls.clear()
    imageLoader.viewJobUrls.clear()
    imageLoader.retryAfter.clear()
    imageLoader.failedUrls.clear()
    imageLoader.backoffDelays.clear()
    imageLoader.failureCounts.clear()
    imageLoader.loadedUrls.clear()
    imageLoader.pendingThumbnails.clear()

    // The same empty list is used for both the channel update and activeLabels.
    val channels: List<Nothing> = emptyList()
    activity.updateChannels(channels)
    activity.activeLabels = channels
    activity.activeChannel = null
    activity.channelName = null
    activity.connectionState = RoomState("DISCONNECTED", 16382)
    dialog.dismiss()
    activity.resetConnectionState(true)
    if (reopenAfterReset) {
        activity.showWelcomeDialog()
    }
    // Without notifyServer, or with no previous token, no logout call is made.
    if (notifyServer && previousToken != null) {
        withContext(Dispatchers.IO) {
            (LogoutCoroutine(null, previousToken, activity) as suspend kotlinx.coroutines.CoroutineScope.() -> Any?)(this)
        }
    }
}
