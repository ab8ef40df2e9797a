package app.ptt

/**
 * One entry of the private conversation list (GET /v1/messages/conversations) under the name the
 * conversation poller uses: [PrivateConversation], the peer and the last message.
 */
typealias PendingRoom = PrivateConversation
