package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.functions.Function0;

/**
 * The image loader's user id supplier (kind 29): the current user's id, or null. It is the
 * default case of {@link ComponentFactory}, which ActionDispatcher passes at the same place.
 */
public final class ActivityTask implements Function0 {
    public final ComponentFactory factory;

    public ActivityTask(int kind, MainActivity activity) {
        this.factory = new ComponentFactory(kind, activity);
    }

    @Override
    public final Object invoke() {
        return this.factory.invoke();
    }
}
