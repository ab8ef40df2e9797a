package app.ptt;

import java.net.URLEncoder;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// Coroutine body that ends a member's transmission through the channel moderation endpoint
public final class EndModerationCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String token;
    public final Channel draft;
    public final ChannelOccupant member;

    public EndModerationCoroutine(MainActivity mainActivity, String token, Channel channelSite, ChannelOccupant channelOccupant, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.token = token;
        this.draft = channelSite;
        this.member = channelOccupant;
    }

    /**
     * Builds a fresh instance through l and runs it at once with Unit as the resume value.
     */
    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        EndModerationCoroutine coroutine = (EndModerationCoroutine) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        Channel channelSite = this.draft;
        ChannelOccupant channelOccupant = this.member;
        return new EndModerationCoroutine(this.activity, this.token, channelSite, channelOccupant, continuation);
    }

    @Override
    public final Object n(Object obj) {
        // Checked exceptions from the request pass through sneakyThrow unchanged instead of being
        // wrapped.
        try {
            R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
            l3.a_2.h0(obj);
            int i = MainActivity.dVersion;
            ApiClient apiClient = this.activity.getAudioRoute();
            String slug = this.draft.slug;
            String userId = this.member.id;
            String token = this.token;
            b5.i_2.e(token, "token");
            b5.i_2.e(slug, "slug");
            b5.i_2.e(userId, "userId");
            // The slug is URL-encoded as UTF-8 so characters such as '/' or spaces stay inside one
            // path segment. The body is an empty JSON object.
            apiClient.sendAuthorized("/v1/channels/" + URLEncoder.encode(slug, "UTF-8") + "/moderation/" + userId + "/end-tx", "POST", "{}", token);
            return M4.x_2.a;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is erased, so this cast never fails and the same throwable is thrown. The return type
        // only lets callers write throw.
        throw (T) thrown;
    }
}
