/*
 * Frame layout that installs a window-insets listener. It asks for insets right away if it is
 * already attached, and otherwise registers an attach-state listener.
 */
package net.cyvivan.sibaruga.pttapp;

import app.tasks.TaggedCallback;

import app.ptt.AttachListener;

import androidx.core.view.ViewCompat;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SafeAreaLayout extends FrameLayout {
    public SafeAreaLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TaggedCallback taggedCallback = new TaggedCallback(25);
        ViewCompat.setOnApplyWindowInsetsListener(this, taggedCallback);
        if (isAttachedToWindow()) {
            ViewCompat.requestApplyInsets(this);
        } else {
            addOnAttachStateChangeListener(new AttachListener(1, this));
        }
    }
}
