package app.ptt

/**
 * A channel chat message (id, sender, body, createdAt and the optional image), as
 * ChatHelpers.parseMessage reads it from the server. The record is [PublicTextMessage], which
 * the message rows take; this builds it with the parameters by name, as parseMessage passes them.
 */
fun ChatMessage(
    id: String,
    sender: ChannelOccupant,
    body: String,
    createdAt: String,
    image: ChatImageAttachment?
): PublicTextMessage = PublicTextMessage(id, sender, body, createdAt, image)
