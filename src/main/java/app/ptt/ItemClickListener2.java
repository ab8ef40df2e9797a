/*
 * Forwards a click to the owning bubble factory: the occupant bound at construction is passed to
 * the factory's style.openProfile function. Every branch of the kind switch, default included,
 * makes that same call, so kind does not change the outcome.
 */
package app.ptt;

import android.view.View;
import kotlin.jvm.functions.Function1;

public final class ItemClickListener2 implements View.OnClickListener {
    public final ChannelOccupant item;
    /**
     * Branch selector fixed at construction; it is read only by the switch in onClick.
     */
    public final int kind;
    public final ChatBubbleFactory owner;

    public ItemClickListener2(ChatBubbleFactory chatBubbleFactory, ChannelOccupant channelOccupant, int kind) {
        this.kind = kind;
        this.owner = chatBubbleFactory;
        this.item = channelOccupant;
    }

    @Override
    public final void onClick(View view) {
        // Every kind, including unknown ones, passes item to owner.style.callback, which must be
        // an Function1 or the cast throws.
        switch (this.kind) {
            case 0:
                ((Function1) this.owner.style.openProfile).invoke(this.item);
                break;
            case 1:
                ((Function1) this.owner.style.openProfile).invoke(this.item);
                break;
            case 2:
                ((Function1) this.owner.style.openProfile).invoke(this.item);
                break;
            case 3:
                ((Function1) this.owner.style.openProfile).invoke(this.item);
                break;
            default:
                ((Function1) this.owner.style.openProfile).invoke(this.item);
                break;
        }
    }
}
