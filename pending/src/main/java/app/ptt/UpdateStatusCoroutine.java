package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * A coroutine body that passes the media-block fields to ApiClient. It has no suspension point.
 */
public final class UpdateStatusCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final String extension;
    public final Channel channel;
    public final ChannelOccupant user;
    public final String fileUrl;
    public final String image;
    public final Integer index;

    public UpdateStatusCoroutine(MainActivity activity, String extension, Channel channel, ChannelOccupant user, String fileUrl, String image, Integer index, Q4.d_2 completion) {
        super(2, completion);
        this.activity = activity;
        this.extension = extension;
        this.channel = channel;
        this.user = user;
        this.fileUrl = fileUrl;
        this.image = image;
        this.index = index;
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        m5.B_2 scope = (m5.B_2) obj;
        // Makes a fresh copy bound to the given completion and runs it at once with Unit. It
        // returns Unit, not the body's result.
        UpdateStatusCoroutine coroutine = (UpdateStatusCoroutine) l((Q4.d_2) obj2, scope);
        M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        return unit;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new UpdateStatusCoroutine(this.activity, this.extension, this.channel, this.user, this.fileUrl, this.image, this.index, completion);
    }

    @Override
    public final Object n(Object obj) {
        R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(obj);
        int i = MainActivity.dVersion;
        ApiClient apiClient = this.activity.getAudioRoute();
        // channel and user must be non-null, because their slug and id are read here. index may be
        // null.
        apiClient.setMediaBlock(this.extension, this.channel.slug, this.user.id, this.fileUrl, this.image, this.index);
        return M4.x_2.a;
    }
}
