/*
 * Value holder for six views of a room screen. equals, hashCode and toString cover all six fields
 * in declaration order. View does not override equals, so two holders are equal only when they
 * reference the same view objects.
 */
package app.ptt;

import android.view.View;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.FloatingMediaHost;
import net.cyvivan.sibaruga.pttapp.MediaDeckPager;

public final class RoomViews {
    public final View root;
    public final MediaDeckPager pager;
    public final LinearLayout panelHost;
    public final FloatingMediaHost overlay;
    public final View roomScreen;
    public final View pageHost;

    public RoomViews(View view, MediaDeckPager mediaDeckPager, LinearLayout linearLayout, FloatingMediaHost floatingMediaHost, View view2, View view3) {
        this.root = view;
        this.pager = mediaDeckPager;
        this.panelHost = linearLayout;
        this.overlay = floatingMediaHost;
        this.roomScreen = view2;
        this.pageHost = view3;
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof RoomViews)) {
            return false;
        }
        RoomViews view = (RoomViews) obj;
        // Intrinsics.areEqual tolerates null fields, so equals works even where hashCode would
        // fail.
        if (!Intrinsics.areEqual(this.root, view.root) || !Intrinsics.areEqual(this.pager, view.pager) || !Intrinsics.areEqual(this.panelHost, view.panelHost) || !Intrinsics.areEqual(this.overlay, view.overlay) || !Intrinsics.areEqual(this.roomScreen, view.roomScreen) || !Intrinsics.areEqual(this.pageHost, view.pageHost)) {
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Hash with a multiplier of 31 over the fields in order. Every field is dereferenced, so a
        // null field throws here.
        return this.pageHost.hashCode() + ((this.roomScreen.hashCode() + ((this.overlay.hashCode() + ((this.panelHost.hashCode() + ((this.pager.hashCode() + (this.root.hashCode() * 31)) * 31)) * 31)) * 31)) * 31);
    }

    public final String toString() {
        // The output starts with "Views", not with the class name.
        return "Views(root=" + this.root + ", pager=" + this.pager + ", panelHost=" + this.panelHost + ", overlay=" + this.overlay + ", roomScreen=" + this.roomScreen + ", pageHost=" + this.pageHost + ")";
    }
}
