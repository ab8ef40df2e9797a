package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import ptt.Channel;

/**
 * Small mapping callbacks chosen by kind. Kind 10 maps a channel to its occupants (to search all
 * channels' occupants as one sequence). Kinds 18, 20 and 21 are the listeners a component keeps
 * until the screen sets its own (session pending state, media deck swipe and swipe preparation):
 * they accept the value and change nothing. The activity form looks up a string resource of the
 * activity by its id.
 */
public final class MappingFunction implements Function1 {
    public final int kind;
    public final MainActivity activity;

    public MappingFunction(int kind) {
        this.kind = kind;
        this.activity = null;
    }

    public MappingFunction(MainActivity activity) {
        this.kind = -1;
        this.activity = activity;
    }

    @Override
    public final Object invoke(Object value) {
        switch (this.kind) {
            case 10:
                return ((Channel) value).occupants;
            case -1:
                return this.activity.getString(((Number) value).intValue());
            default:
                return Unit.INSTANCE;
        }
    }
}
