package app.ptt;

import android.widget.EditText;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import util.ToastUtil;

/**
 * Coroutine body that saves profile fields. Each invocation through g copies the captured fields
 * into a new instance bound to the given continuation.
 */
public final class SaveEntryCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final ChannelOccupant entry;
    public final EditText titleField;
    public final EditText bodyField;
    public final EditText tagField;

    public SaveEntryCoroutine(MainActivity activity, ChannelOccupant entry, EditText titleField, EditText bodyField, EditText tagField, Q4.d_2 continuation) {
        super(2, continuation);
        this.activity = activity;
        this.entry = entry;
        this.titleField = titleField;
        this.bodyField = bodyField;
        this.tagField = tagField;
    }

    @Override
    public final Object g(Object scope, Object continuation) {
        m5.B_2 coroutineScope = (m5.B_2) scope;
        return ((SaveEntryCoroutine) l((Q4.d_2) continuation, coroutineScope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object value) {
        return new SaveEntryCoroutine(this.activity, this.entry, this.titleField, this.bodyField, this.tagField, continuation);
    }

    @Override
    public final Object n(Object result) {
        R4.a_2 coroutineSingletons = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(result);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        // Runs straight through with no suspension point, so the API result is returned directly.
        ApiClient ApiClient = mainActivity.getAudioRoute();
        String token = mainActivity.accessToken;
        b5.i_2.b(token);
        ChannelOccupant channelOccupant = this.entry;
        // Only title, body and tag come from the form. The id and callsign are taken unchanged
        // from entry, and every other field is passed as null.
        return ApiClient.updateUserProfile(token, channelOccupant.id, ToastUtil.textOf(this.titleField), channelOccupant.callsign, ToastUtil.textOf(this.bodyField), null, null, null, null, null, ToastUtil.textOf(this.tagField), null);
    }
}
