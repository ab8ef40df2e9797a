/*
 * Bundles four callbacks into one value, with equals, hashCode and toString covering all four
 * fields as a Kotlin data class would. Two holders are equal when every field is equal, and the
 * hash mixes the fields in declaration order.
 */
package app.ptt;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Intrinsics;

public final class Actions2 {

    /**
     * openProfile and openMessages are dereferenced unguarded in equals and hashCode, so they must
     * be non-null; longPress and chooseAddress may be null.
     */
    public final MainActivityTask openProfile;

    public final ChannelActionTask openMessages;

    public final Function0 longPress;

    public final AnimationCallback chooseAddress;

    public Actions2(MainActivityTask openProfile, ChannelActionTask openMessages, Function0 longPress, AnimationCallback chooseAddress) {
        this.openProfile = openProfile;
        this.openMessages = openMessages;
        this.longPress = longPress;
        this.chooseAddress = chooseAddress;
    }

    @Override public boolean equals(Object o) {
        if (this != o) {
            if (o instanceof Actions2) {
                Actions2 actions = (Actions2) o;
                return this.openProfile.equals(actions.openProfile) && this.openMessages.equals(actions.openMessages) && Intrinsics.areEqual(this.longPress, actions.longPress) && Intrinsics.areEqual(this.chooseAddress, actions.chooseAddress);
            }
            return false;
        }
        return true;
    }

    @Override public int hashCode() {
        // Standard 31-multiplier mix, with a null field counting as 0. With hash codes 1, 2, null
        // and 4: 1*31 = 31, (2+31)*31 = 1023, (1023+0)*31 = 31713, and 31713+4 = 31717.
        int hash = this.openProfile.hashCode() * 31;
        int m = (this.openMessages.hashCode() + hash) * 31;
        Function0 actionCallback = this.longPress;
        int hashCode = (m + (actionCallback == null ? 0 : actionCallback.hashCode())) * 31;
        AnimationCallback animationCallback = this.chooseAddress;
        return hashCode + (animationCallback != null ? animationCallback.hashCode() : 0);
    }

    @Override public String toString() {
        MainActivityTask mainActivityTask = this.openProfile;
        ChannelActionTask channelActionTask = this.openMessages;
        Function0 actionCallback = this.longPress;
        AnimationCallback animationCallback = this.chooseAddress;
        // The printed label is Actions, not the class name.
        StringBuilder sb = new StringBuilder("Actions(openProfile=");
        sb.append(mainActivityTask);
        sb.append(", openMessages=");
        sb.append(channelActionTask);
        sb.append(", longPress=");
        sb.append(actionCallback);
        sb.append(", chooseAddress=");
        sb.append(animationCallback);
        sb.append(")");
        return sb.toString();
    }
}
