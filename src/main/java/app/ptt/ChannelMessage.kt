package app.ptt

/**
 * A channel chat message as the channel requests return it (ApiClient.fetchChannelMessages,
 * ChannelRequest): the same record as [PublicTextMessage] / [ChatMessage].
 */
typealias ChannelMessage = PublicTextMessage
