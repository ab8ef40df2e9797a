/*
 * Listener that works in one of two modes set by its constructor. Kind 0 runs the owning
 * transition's animators once the watched transition ends. Kind 1 starts a TransitionSet once and
 * ends it when its count of unfinished children reaches zero.
 */
package app.ui.compat;

public final class TransitionRunner extends TransitionBase {
    public final int kind;
    public Transition owner;

    /**
     * Leaves owner null, so owner must be given a TransitionSet before either callback casts it.
     */
    public TransitionRunner() {
        this.kind = 1;
    }

    public TransitionRunner(Transition transition) {
        this.kind = 0;
        this.owner = transition;
    }

    @Override
    public void onTransitionStart(Transition transition) {
        switch (this.kind) {
            case 1:
                TransitionSet set = (TransitionSet) this.owner;
                if (!set.started) {
                    set.start();
                    set.started = true;
                    break;
                }
                break;
        }
    }

    @Override
    public final void onTransitionEnd(Transition transition) {
        switch (this.kind) {
            case 0:
                this.owner.runAnimators();
                break;
            default:
                TransitionSet set = (TransitionSet) this.owner;
                // With remainingCount 2, the first end leaves 1 and does nothing; the second
                // leaves 0, clears started and ends the set.
                int remaining = set.remainingCount - 1;
                set.remainingCount = remaining;
                if (remaining == 0) {
                    set.started = false;
                    set.end();
                    break;
                }
                break;
        }
        // Runs in both modes, so this listener gets no more events from this transition.
        transition.removeListener(this);
    }
}
