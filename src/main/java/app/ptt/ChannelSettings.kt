package app.ptt

/** The channel whose settings a save applies: the ptt.Channel the settings form passes. */
typealias ChannelSettings = ptt.Channel
