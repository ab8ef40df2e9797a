package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class DeleteMediaCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity $activity;
    public final String $authToken;
    public final String $kind;

    public DeleteMediaCoroutine(MainActivity mainActivity, String str, String str2, Q4.d_2 continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$authToken = str;
        this.$kind = str2;
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 completion, Object obj) {
        return new DeleteMediaCoroutine(this.$activity, this.$authToken, this.$kind, completion);
    }

    @Override
    public final Object g(Object obj, Object obj2) {
        return ((DeleteMediaCoroutine) l((Q4.d_2) obj2, obj)).n(M4.x_2.a);
    }

    /**
     * Deletes the global presentation media of $kind first, then fetches the global presentation
     * again. The caller therefore gets the state after the deletion.
     */
    @Override
    public final Object n(Object obj) {
        l3.a_2.h0(obj);
        ApiClient.requestJson$default(this.$activity.getApiClient(), "/v1/admin/presentation/global/media/".concat(this.$kind), "DELETE", null, this.$authToken, 4);
        return this.$activity.getApiClient().fetchGlobalPresentation(this.$authToken);
    }
}
