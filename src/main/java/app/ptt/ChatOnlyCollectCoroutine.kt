/*
 * Suspends until one event arrives on the activity's event channel, then drops it.
 */
package app.ptt

import net.cyvivan.sibaruga.pttapp.ChatOnlyActivity

internal suspend fun collectChatOnly(activity: ChatOnlyActivity) {
    activity.eventChannel.receive()
}
