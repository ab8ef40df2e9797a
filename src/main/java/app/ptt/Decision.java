/*
 * An immutable value that pairs a DecisionAction with a set of missing items. Equality and hash
 * use both fields. The no-argument constructor gives action NONE with an empty set.
 */
package app.ptt;

import java.util.Set;

import kotlin.collections.EmptySet;
import kotlin.jvm.internal.Intrinsics;

public final class Decision {
    /**
     * The default decision uses Kotlin's shared empty set, so missing is never null on this path.
     */
    public Decision() {
        DecisionAction action = DecisionAction.NONE;
        Set set = EmptySet.INSTANCE;
        this.action = action;
        this.missing = set;
    }

    public final DecisionAction action;
    public final Set missing;

    public Decision(DecisionAction action, Set missing) {
        this.action = action;
        this.missing = missing;
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof Decision)) {
            return false;
        }
        Decision other = (Decision) o;
        DecisionAction action = other.action;
        // Enum constants are unique instances, so a reference comparison is enough.
        if (this.action != action) {
            return false;
        }
        if (!Intrinsics.areEqual(missing, other.missing)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier combination. Enum hashCode is identity-based, so the value
        // is only stable within one process.
        int h = action.hashCode() * 31;
        return missing.hashCode() + h;
    }

    @Override
    public final String toString() {
        return "Decision(action=" + action + ", missing=" + missing + ")";
    }
}
