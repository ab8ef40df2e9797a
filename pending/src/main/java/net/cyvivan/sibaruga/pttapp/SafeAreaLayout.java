package net.cyvivan.sibaruga.pttapp;

import app.tasks.TaggedCallback;

import app.ptt.AttachListener;

import insets.InsetsRequester;
import insets.InsetsListenerSetter;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public final class SafeAreaLayout extends FrameLayout {
    public SafeAreaLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        TaggedCallback taggedCallback = new TaggedCallback(25);
        InsetsListenerSetter.setInsetsListener(this, taggedCallback);
        // Insets are requested now only when attached; otherwise the attach listener takes over.
        if (isAttachedToWindow()) {
            InsetsRequester.requestInsets(this);
        } else {
            addOnAttachStateChangeListener(new AttachListener(1, this));
        }
    }
}
