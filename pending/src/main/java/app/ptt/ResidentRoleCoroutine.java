package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * The coroutine's result is whatever fetchMessages returns for the channel slug, the resident's id
 * and roleInfo.lastKey.
 */
public final class ResidentRoleCoroutine
extends S4.i_2
implements a5.p_2 {
    public final MainActivity activity;
    public final String channelSlug;
    public final ChannelOccupant resident;
    public final PageDeduper roleInfo;

    public ResidentRoleCoroutine(MainActivity mainActivity, String string2, ChannelOccupant channelOccupant, PageDeduper pageDeduper, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.channelSlug = string2;
        this.resident = channelOccupant;
        this.roleInfo = pageDeduper;
    }

    @Override
    public final Object g(Object object, Object object2) {
        m5.B_2 scope = (m5.B_2) object;
        // Unlike FileWriteCoroutine, g returns the value produced by n.
        return ((ResidentRoleCoroutine) l((Q4.d_2) object2, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object object) {
        ChannelOccupant resident = this.resident;
        PageDeduper roleInfo = this.roleInfo;
        return new ResidentRoleCoroutine(this.activity, this.channelSlug, resident, roleInfo, continuation);
    }

    @Override
    public final Object n(Object object) {
        R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(object);
        int marker = MainActivity.STATIC_INIT_MARKER;
        ApiClient api = this.activity.getAudioRoute();
        String residentId = this.resident.id;
        // lastKey is read when n runs, not at construction, so changes to the PageDeduper before
        // then are picked up.
        String lastKey = this.roleInfo.lastKey;
        return api.fetchMessages(this.channelSlug, residentId, lastKey);
    }
}
