package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import tasks.SettingsTask;

/**
 * Passes the credentials to the settings store's queue instead of writing them itself. This
 * coroutine returns once the task is queued.
 */
public final class CredentialsSaveCoroutine extends S4.i_2 implements a5.p_2 {
    public final MainActivity activity;
    public final AuthSession credentials;

    public CredentialsSaveCoroutine(final MainActivity activity, final AuthSession credentials, final Q4.d_2 continuation) {
        this.activity = activity;
        this.credentials = credentials;
        super(2, continuation);
    }

    @Override
    public final Object g(final Object o, final Object o2) {
        final m5.B_2 scope = (m5.B_2)o;
        final CredentialsSaveCoroutine coroutine = (CredentialsSaveCoroutine)this.l((Q4.d_2)o2, scope);
        final M4.x_2 unit = M4.x_2.a;
        coroutine.n(unit);
        // Always reports unit, whatever n returns.
        return unit;
    }

    @Override
    public final Q4.d_2 l(final Q4.d_2 continuation, final Object o) {
        return new CredentialsSaveCoroutine(this.activity, this.credentials, continuation);
    }

    @Override
    public final Object n(final Object o) {
        final R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(o);
        final int dVersion = MainActivity.dVersion;
        final SettingsStore store = this.activity.getSettingsStore();
        store.getClass();
        final AuthSession credentials = this.credentials;
        b5.i_2.e(credentials, "credentials");
        // The queued task receives both the store and the credentials. This coroutine performs no
        // write of its own.
        store.enqueue(new SettingsTask(21, store, credentials));
        return M4.x_2.a;
    }
}
