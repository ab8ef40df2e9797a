package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

/**
 * Runs task first and then lists channels for argument. The task's result is discarded.
 */
public final class ProfileFetchCoroutine extends S4.i_2 implements a5.p_2 {
    public final a5.a_2 task;
    public final MainActivity activity;
    public final String argument;

    public ProfileFetchCoroutine(final a5.a_2 task, final MainActivity activity, final String argument, final Q4.d_2 completion) {
        this.task = task;
        this.activity = activity;
        this.argument = argument;
        super(2, completion);
    }

    @Override
    public final Object g(final Object o, final Object o2) {
        final m5.B_2 scope = (m5.B_2)o;
        // Each invocation runs on a fresh copy built by l with the same captured values.
        return ((ProfileFetchCoroutine)this.l((Q4.d_2)o2, scope)).n(M4.x_2.a);
    }

    @Override
    public final Q4.d_2 l(final Q4.d_2 continuation, final Object o) {
        return new ProfileFetchCoroutine(this.task, this.activity, this.argument, continuation);
    }

    @Override
    public final Object n(final Object o) {
        final R4.a_2 suspended = R4.a_2.COROUTINE_SUSPENDED;
        l3.a_2.h0(o);
        // If task throws, the channel list is never requested.
        this.task.b();
        final int dVersion = MainActivity.dVersion;
        return this.activity.getAudioRoute().listChannels(this.argument);
    }
}
