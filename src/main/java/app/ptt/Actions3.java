/*
 * Holds four UI callbacks (profile, image, image binding and link) as an immutable value with
 * field-wise equality, a matching hash and a text form. The profile and image callbacks are kept
 * as Kotlin function references, so two instances compare equal only when those references compare
 * equal.
 */
package app.ptt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function3;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class Actions3 {
    public final FunctionReferenceImpl openImage;
    public final FunctionReferenceImpl openProfile;
    public final Function3 bindImage;
    public final Function1 openLink;

    /**
     * openProfile and openImage are cast to FunctionReferenceImpl, so a function of any other class throws
     * ClassCastException here.
     */
    public Actions3(Function1 openProfile, Function1 openImage, Function3 bindImage, Function1 openLink) {
        this.openProfile = (FunctionReferenceImpl) openProfile;
        this.openImage = (FunctionReferenceImpl) openImage;
        this.bindImage = bindImage;
        this.openLink = openLink;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // Equal only when all four callbacks are equal. Each field of this instance is
        // dereferenced directly, so none of them may be null.
        if ((obj instanceof Actions3) && this.openProfile.equals(((Actions3) obj).openProfile) && this.openImage.equals(((Actions3) obj).openImage) && this.bindImage.equals(((Actions3) obj).bindImage) && this.openLink.equals(((Actions3) obj).openLink)) {
            return true;
        }
        return false;
    }

    public final int hashCode() {
        // Standard 31-multiplier chain in constructor order, ((openProfile·31 + openImage)·31 +
        // bindImage)·31 + openLink, so swapping two callbacks usually changes the hash.
        return this.openLink.hashCode() + ((this.bindImage.hashCode() + ((this.openImage.hashCode() + (this.openProfile.hashCode() * 31)) * 31)) * 31);
    }

    public final String toString() {
        return "Actions(openProfile=" + this.openProfile + ", openImage=" + this.openImage + ", bindImage=" + this.bindImage + ", openLink=" + this.openLink + ")";
    }
}
