/*
 * Click listener whose kind, fixed at construction, picks the owner's callback. Kinds 0, 1 and 2
 * invoke openProfile, and any other value invokes openMessages.
 */
package app.ptt;

import android.view.View;

public final class ClickHandler4 implements View.OnClickListener {
    public final /* synthetic */ int kind;
    public final /* synthetic */ Actions2 owner;

    public /* synthetic */ ClickHandler4(Actions2 actions2, int kind) {
        this.kind = kind;
        this.owner = actions2;
    }

    @Override
    public final void onClick(View view) {
        switch (this.kind) {
            case 0:
                this.owner.openProfile.invoke();
                return;
            case 1:
                this.owner.openProfile.invoke();
                return;
            case 2:
                this.owner.openProfile.invoke();
                return;
            default:
                this.owner.openMessages.invoke();
                return;
        }
    }
}
