package app.ptt

/** The member whose event status a session start sets: a channel occupant. */
typealias SessionRequest = ChannelOccupant
