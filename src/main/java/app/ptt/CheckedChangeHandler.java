/*
 * Routes a CompoundButton's checked changes to a PlayerPanel, with kind choosing the action: store
 * the broadcast flag in monitorState, call applyToggle, or dispatch a broadcast command.
 */
package app.ptt;

import android.widget.CompoundButton;

public final class CheckedChangeHandler implements CompoundButton.OnCheckedChangeListener {
    public final int kind;
    public final PlayerPanel owner;

    public CheckedChangeHandler(PlayerPanel owner, int kind) {
        this.kind = kind;
        this.owner = owner;
    }

    @Override  // android.widget.CompoundButton$OnCheckedChangeListener
    public final void onCheckedChanged(CompoundButton compoundButton, boolean z) {
        switch (this.kind) {
            case 0: {
                PlayerPanel owner = this.owner;
                if (!owner.getSuppressChanges()) {
                    // Stores 1 for checked and 0 for unchecked, and the put is skipped entirely
                    // while getSuppressChanges is true.
                    Integer value = z ? 1 : 0;
                    owner.monitorState.put("broadcast", value);
                }
                return;
            }
            case 1:
                this.owner.applyToggle(z);
                return;
            case 2:
                this.owner.applyToggle(z);
                return;
            default: {
                PlayerPanel owner = this.owner;
                // Any kind other than 0, 1 or 2 lands here, and changes arriving while
                // getSyncingControls is true are dropped, not queued.
                if (!owner.getSyncingControls()) {
                    PlayerPanel.dispatchCommand(owner, "broadcast", 0, z, 2);
                }
                return;
            }
        }
    }
}
