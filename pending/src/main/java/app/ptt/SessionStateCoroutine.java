package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

/**
 * One-shot coroutine body that sets a session flag for a channel member. $version 0 sends
 * "sessionTx", any other value sends "sessionRx". Both send the negation of $isTransmitting.
 */
public final class SessionStateCoroutine extends S4.i_2 implements a5.l {
    public final int $version;
    public final MainActivity $activity;
    public final String $authToken;
    public final Channel $channel;
    public final ChannelOccupant $member;
    public final boolean $isTransmitting;

    public SessionStateCoroutine(MainActivity mainActivity, String str, Channel channel, ChannelOccupant channelOccupant, boolean z, Q4.d_2 continuation, int i) {
        super(1, continuation);
        this.$version = i;
        this.$activity = mainActivity;
        this.$authToken = str;
        this.$channel = channel;
        this.$member = channelOccupant;
        this.$isTransmitting = z;
    }

    @Override
    public final Object a(Object obj) {
        int i = this.$version;
        Q4.d_2 continuation = (Q4.d_2) obj;
        switch (i) {
            case 0:
                return new SessionStateCoroutine(this.$activity, this.$authToken, this.$channel, this.$member, this.$isTransmitting, continuation, 0).n(M4.x_2.a);
            default:
                return new SessionStateCoroutine(this.$activity, this.$authToken, this.$channel, this.$member, this.$isTransmitting, continuation, 1).n(M4.x_2.a);
        }
    }

    @Override
    public final Object n(Object obj) {
        // Exceptions from the API or JSON calls are rethrown unchanged, so the coroutine fails
        // with the original cause.
        try {
            int i = this.$version;
            switch (i) {
                case 0:
                    l3.a_2.h0(obj);
                    ApiClient apiClient = this.$activity.getApiClient();
                    String str = this.$authToken;
                    String str2 = this.$channel.slug;
                    String str3 = this.$member.id;
                    apiClient.updateChannelAuthority(str, str2, str3, new JSONObject().put("sessionTx", !this.$isTransmitting));
                    return M4.x_2.a;
                default:
                    l3.a_2.h0(obj);
                    ApiClient apiClient2 = this.$activity.getApiClient();
                    String str4 = this.$authToken;
                    String str5 = this.$channel.slug;
                    String str6 = this.$member.id;
                    apiClient2.updateChannelAuthority(str4, str5, str6, new JSONObject().put("sessionRx", !this.$isTransmitting));
                    return M4.x_2.a;
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows a checked exception without declaring it.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
