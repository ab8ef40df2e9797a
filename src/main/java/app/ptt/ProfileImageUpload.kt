package app.ptt

import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * The blocking avatar upload of the profile editor: the picked image (fileName is its display
 * name) is sent as the user's new avatar (PUT /v1/me/avatar) with the session token, and the
 * updated user comes back. Without a token it fails with "not_signed_in". kind is the call
 * site's kind.
 */
class ProfileImageUpload(
    private val activity: MainActivity,
    private val fileName: String,
    private val imageBytes: ByteArray,
    private val kind: Int,
) : () -> ChannelOccupant {
    override fun invoke(): ChannelOccupant {
        val token = activity.accessToken ?: throw IllegalStateException("not_signed_in")
        return activity.getAudioRoute().uploadAvatar(imageBytes, token)
    }
}
