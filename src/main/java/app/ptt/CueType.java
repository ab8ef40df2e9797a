package app.ptt;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

import net.cyvivan.sibaruga.pttapp.R;

/**
 * The short sounds SoundCuePlayer plays. Each cue has its sound in res/raw and the preference that
 * switches it on or off (a missing preference counts as on). SoundCuePlayer gives ordinals 2 and 3
 * (TX_ON, TX_OFF) the TX gain and ordinal 4 (POKE) the extra gain, so the order must stay.
 */
public enum CueType {
    CONNECTED(R.raw.cue_connected, "cue_connected"),
    REMOTE_TX_END(R.raw.cue_remote_tx_end, "cue_remote_tx_end"),
    TX_ON(R.raw.cue_tx_on, "cue_tx_on"),
    TX_OFF(R.raw.cue_tx_off, "cue_tx_off"),
    POKE(R.raw.cue_poke, "cue_poke"),
    CHANNEL_MESSAGE_SENT(R.raw.cue_channel_message_sent, "cue_channel_message_sent"),
    PERSONAL_MESSAGE_SENT(R.raw.cue_personal_message_sent, "cue_personal_message_sent"),
    DISCONNECTED(R.raw.cue_disconnected, "cue_disconnected"),
    USER_JOIN(R.raw.cue_user_join, "cue_user_join"),
    USER_LEFT(R.raw.cue_user_left, "cue_user_left"),
    PERSONAL_MESSAGE(R.raw.cue_personal_message, "cue_personal_message"),
    CHANNEL_MESSAGE(R.raw.cue_channel_message, "cue_channel_message"),
    BROADCAST_MESSAGE(R.raw.cue_broadcast_message, "cue_broadcast_message"),
    SERVER_LOST(R.raw.cue_server_lost, "cue_server_lost");

    public static final EnumEntries ENTRIES = EnumEntriesKt.enumEntries(values());

    /** Raw sound resource loaded into the SoundPool. */
    public final int resId;
    /** Preference key of the switch for this cue. */
    public final String prefKey;

    CueType(int resId, String prefKey) {
        this.resId = resId;
        this.prefKey = prefKey;
    }
}
