/*
 * Click handler for one row of a player queue. With $version 0 it asks the panel to play the item
 * at $index; any other value asks the panel to remove that item. Both send the command with false
 * as the third argument.
 */
package app.ptt;

import android.view.View;

public final class QueueClickListener implements View.OnClickListener {
    public final int $version;
    public final PlayerPanel $controller;
    public final int $index;

    public QueueClickListener(PlayerPanel playerPanel, int i, int i2) {
        this.$version = i2;
        this.$controller = playerPanel;
        this.$index = i;
    }

    @Override
    public final void onClick(View view) {
        int i = this.$version;
        switch (i) {
            case 0:
                this.$controller.dispatchCommand("queuePlay", this.$index, false);
                break;
            default:
                this.$controller.dispatchCommand("queueRemove", this.$index, false);
                break;
        }
    }
}
