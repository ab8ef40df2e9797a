package app.ptt;

import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

// Coroutine body that kicks a channel member from the server with a reason
public final class KickUserCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final ChannelOccupant member;
    public final Channel draft;
    public final int reasonCode;
    public final EditText reasonField;

    public KickUserCoroutine(MainActivity mainActivity, ChannelOccupant channelOccupant, Channel channelSite, int i, EditText editText, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.member = channelOccupant;
        this.draft = channelSite;
        this.reasonCode = i;
        this.reasonField = editText;
    }

    /**
     * Creates a fresh instance through l and runs n with Unit immediately.
     */
    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 coroutineScope = (m5.B_2) obj;
        KickUserCoroutine coroutine = (KickUserCoroutine) l((Q4.d_2) obj2, coroutineScope);
        M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        EditText editText = this.reasonField;
        ChannelOccupant channelOccupant = this.member;
        Channel channelSite = this.draft;
        int i = this.reasonCode;
        // Copies the captured fields into a new instance bound to the given continuation.
        return new KickUserCoroutine(this.activity, channelOccupant, channelSite, i, editText, continuation);
    }

    @Override
    public final Object n(Object obj) {
        String slug;
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient apiClient = mainActivity.getAudioRoute();
        String str = mainActivity.accessToken;
        b5.i_2.b(str);
        ChannelOccupant channelOccupant = this.member;
        Channel channelSite = this.draft;
        // With no channel, the slug sent is null.
        slug = channelSite != null ? channelSite.slug : null;
        // The reason text is read from the field when n runs, not when the coroutine is created. n
        // has no catch, so request errors propagate to the caller.
        apiClient.moderateUser(str, channelOccupant.id, slug, "kick_server", this.reasonCode, this.reasonField.getText().toString());
        return M4.x_2.a;
    }
}
