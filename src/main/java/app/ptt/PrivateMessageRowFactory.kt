package app.ptt

import android.view.View
import kotlin.jvm.internal.Ref
import net.cyvivan.sibaruga.pttapp.MainActivity

/**
 * Builds the row of one private message in the chat with [peerRef]'s user: an own message uses
 * the viewer's profile and aligns to the end, any other uses the peer's profile.
 */
class PrivateMessageRowFactory(
    private val activity: MainActivity,
    private val mine: Boolean,
    private val peerRef: Ref.ObjectRef<ChannelOccupant>,
    private val message: PrivateMessage,
) : () -> View {
    override fun invoke(): View {
        val column = activity.createContainer()
        val viewer = activity.currentUser
        val author = if (mine && viewer != null) viewer else peerRef.element
        // Built as the main screen's other chat rows, so a long press opens the message sheet.
        val views = activity.addMessageView(
            column, author, message.body, mine, message.createdAt, message.deliveredAt, message.readAt,
            true, message.id, message.image, true
        )
        // The row leaves the temporary column, since a view can have only one parent.
        column.removeView(views.row)
        return views.row
    }
}
