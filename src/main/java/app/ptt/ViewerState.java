/*
 * Value type pairing a nullable display name with a private-conversation flag; equality compares
 * both fields. hashCode also folds in a constant 1237, which is Boolean.hashCode(false). toString
 * prints preview=false, so both behave as if a third flag were always false. toString labels the
 * value "State" rather than the class name.
 */
package app.ptt;

import kotlin.jvm.internal.Intrinsics;

public final class ViewerState {
    public final boolean privateConversation;
    public final String viewerDisplayName;

    /**
     * The name comes first in the constructor, although the flag is declared first.
     */
    public ViewerState(String viewerDisplayName, boolean privateConversation) {
        this.privateConversation = privateConversation;
        this.viewerDisplayName = viewerDisplayName;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof ViewerState) {
            ViewerState other = (ViewerState) object;
            if (this.privateConversation == other.privateConversation
                    && Intrinsics.areEqual(this.viewerDisplayName, other.viewerDisplayName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        int n = (this.privateConversation ? 1231 : 1237) * 31;
        String name = this.viewerDisplayName;
        // For privateConversation true and a null name this gives (1231 * 31 + 0) * 31 + 1237 =
        // 38161 * 31 + 1237 = 1184228.
        return (n + (name == null ? 0 : name.hashCode())) * 31 + 1237;
    }

    @Override
    public final String toString() {
        StringBuilder stringBuilder = new StringBuilder("State(privateConversation=");
        stringBuilder.append(this.privateConversation);
        stringBuilder.append(", viewerDisplayName=");
        stringBuilder.append(this.viewerDisplayName);
        stringBuilder.append(", preview=");
        stringBuilder.append(false);
        stringBuilder.append(')');
        return stringBuilder.toString();
    }
}
