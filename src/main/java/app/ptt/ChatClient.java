package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import java.util.List;

import kotlin.Pair;
import ptt.Channel;

/** Blocking channel lookups of the main screen; callers run them on the IO dispatcher. */
public final class ChatClient {
    public final MainActivity activity;

    public ChatClient(MainActivity activity) {
        this.activity = activity;
    }

    /** Candidates for the channel's private room as (user id, display name) pairs (FetchMediaBlock kind 0). */
    @SuppressWarnings("unchecked")
    public List<Pair<String, String>> loadChannels(String token, Channel channel) {
        return (List<Pair<String, String>>) new FetchMediaBlock(0, channel, token, activity).invoke();
    }

    /** The channel's residents with their group and online flags (FetchMediaBlock kind 4). */
    @SuppressWarnings("unchecked")
    public List<ChatMember> fetchResidentRole(String token, Channel channel, PageDeduper accumulator) {
        return (List<ChatMember>) new FetchMediaBlock(4, channel, token, activity).invoke();
    }
}
