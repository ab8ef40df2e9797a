package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The blocking part of a chat reload, run on the IO dispatcher: the current user, the channel
 * directory and the global presentation, each fetched with the session token the reload started
 * with (ApiCall kinds 3, 16 and 1).
 */
class ReloadChatAction(private val token: String, private val activity: MainActivity) {
    operator fun invoke(): Triple<ChannelOccupant, ChannelDirectory, GlobalPresentation> = Triple(
        ApiCall(3, token, activity).invoke() as ChannelOccupant,
        ApiCall(16, token, activity).invoke() as ChannelDirectory,
        ApiCall(1, token, activity).invoke() as GlobalPresentation
    )
}
