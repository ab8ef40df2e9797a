package app.ptt;

import kotlin.jvm.functions.Function0;

/**
 * End of one roster avatar animation: the view's rotation and offset go back to rest, the token's
 * running animation is cleared and the next animation of the view is scheduled. That is kind 0 of
 * StageActionTask, which it hands the call to.
 */
public final class Preference implements Function0 {
    public final Object view;
    public final Object token;
    public final Object roster;
    public final int position;
    public final int kind;

    public Preference(Object view, Object token, Object roster, int position, int kind) {
        this.view = view;
        this.token = token;
        this.roster = roster;
        this.position = position;
        this.kind = kind;
    }

    @Override
    public final Object invoke() {
        return new StageActionTask(this.view, this.token, this.roster, this.position, this.kind).invoke();
    }
}
