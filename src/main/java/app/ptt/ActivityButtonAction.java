package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.functions.Function1;

/**
 * Buttons of the "Informasi Aplikasi" page: 5 opens the account deletion guide, 6 the website.
 * They are the same actions as {@link PageActionHandler} 5 and default, which does the work.
 */
public final class ActivityButtonAction implements Function1 {
    public final PageActionHandler action;

    public ActivityButtonAction(int i, MainActivity mainActivity) {
        this.action = new PageActionHandler(i, mainActivity);
    }

    @Override
    public final Object invoke(Object view) {
        return this.action.invoke(view);
    }
}
