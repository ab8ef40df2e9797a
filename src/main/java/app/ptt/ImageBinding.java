/*
 * Value that ties a lookup key and optional viewer to a chat image attachment, a thumbnail flag
 * and a weakly held status object. Equality and hashing use all five fields.
 */
package app.ptt;

import java.lang.ref.WeakReference;
import kotlin.jvm.internal.Intrinsics;
import util.HashUtils;

public final class ImageBinding {
    public final String key;
    public final String viewer;
    public final ChatImageAttachment image;
    public final boolean thumbnail;
    /**
     * A WeakReference does not keep its referent alive, and Reference does not override equals or
     * hashCode. Bindings therefore match on this field only when they share the very same
     * WeakReference instance.
     */
    public final WeakReference status;

    public ImageBinding(String key, String viewer, ChatImageAttachment image, boolean thumbnail, WeakReference status) {
        // Only key and image are checked here. Viewer and status are not, yet equals and hashCode
        // call methods on both.
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(image, "image");
        this.key = key;
        this.viewer = viewer;
        this.image = image;
        this.thumbnail = thumbnail;
        this.status = status;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ImageBinding)) {
            return false;
        }
        ImageBinding other = (ImageBinding) obj;
        return Intrinsics.areEqual(this.key, other.key) && this.viewer.equals(other.viewer) && Intrinsics.areEqual(this.image, other.image)
                && this.thumbnail == other.thumbnail && this.status.equals(other.status);
    }

    @Override
    public final int hashCode() {
        int keyHash = this.key.hashCode() * 31;
        int viewerHash = HashUtils.combine(this.viewer, keyHash, 31);
        // The thumbnail flag adds 1231 or 1237, the Boolean.hashCode values, before the last
        // multiply by 31.
        int partial = ((this.image.hashCode() + viewerHash) * 31 + (this.thumbnail ? 1231 : 1237)) * 31;
        return this.status.hashCode() + partial;
    }

    @Override
    public final String toString() {
        return "Binding(key=" + this.key + ", viewer=" + this.viewer + ", image=" + this.image + ", thumbnail=" + this.thumbnail + ", status=" + this.status + ")";
    }
}
