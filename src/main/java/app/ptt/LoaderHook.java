package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.jvm.functions.Function0;

/**
 * What the chat image loader asks the activity for: kind 0 the session's access token, kind 1
 * the API client. Both are cases of MenuActionTask, which it hands the call to.
 */
public final class LoaderHook implements Function0 {
    public final int kind;
    public final MainActivity activity;

    public LoaderHook(int kind, MainActivity activity) {
        this.kind = kind;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return new MenuActionTask(this.kind, this.activity).invoke();
    }
}
