package app.ptt;

import androidx.lifecycle.LifecycleOwner;

/**
 * Opens a channel's jingle settings (ChannelDialogAction kind 6): the task runs in the owner's
 * lifecycle scope and reads the token through parent.activity.
 */
public final class JingleManager {
    public final LifecycleOwner owner;
    public final ComponentFactory parent;

    public JingleManager(LifecycleOwner owner, ComponentFactory parent) {
        this.owner = owner;
        this.parent = parent;
    }
}
