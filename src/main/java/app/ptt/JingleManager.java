package app.ptt;

import androidx.lifecycle.LifecycleOwner;

/**
 * Opens a channel's jingle settings (ChannelDialogAction kind 6): the task runs in the owner's
 * lifecycle scope and reads the token through parent.activity. It is the Gallery the jingle
 * editor's jobs run on.
 */
public final class JingleManager extends Gallery {
    public JingleManager(LifecycleOwner owner, ComponentFactory parent) {
        super(owner, parent);
    }
}
