package app.ptt

/**
 * The cue that the service's SoundCuePlayer plays for a room event, e.g. SERVER_LOST when the voice
 * connection drops (pref "cue_server_lost"). The cues are the CueType enum.
 */
typealias PttCueEvent = CueType
