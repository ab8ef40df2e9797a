/*
 * Reports, as a boxed Boolean, whether the activity's retryCount2 still equals the value captured
 * at construction; the field is read again on every invoke.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.jvm.functions.Function0;


public final class IndexMatchCheck implements Function0 {
    public final int expected;
    public final MainActivity activity;

    public IndexMatchCheck(int expected, MainActivity activity) {
        this.expected = expected;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        return expected == this.activity.retryCount2;
    }
}
