/*
 * Builds a RoomAction and two ApiCall tasks for the channel, reads the activity's channelList and
 * audioState, and passes all five to ParallelFetchTask inside coroutineScope, returning what its
 * invoke returns.
 */
package app.ptt

import kotlinx.coroutines.coroutineScope
import net.cyvivan.sibaruga.pttapp.MainActivity

internal class RunStartupTasks(
    private val repository: ChannelOccupant?,
    private val channelName: String,
    private val activity: MainActivity,
) {
    suspend fun run(): Any? = coroutineScope {
        val profileJob = RoomAction(repository, channelName, activity)
        val favoriteJob = ApiCall(0, channelName, activity)
        val joinedJob = ApiCall(1, channelName, activity)
        val channelJob = activity.channelList
        val audioJob = activity.audioState

        ParallelFetchTask(profileJob, channelJob, favoriteJob, audioJob, joinedJob).invoke()
    }
}
