package app.ptt;

import android.view.View;

/**
 * Click listener bound to one occupant.
 */
public final class ItemClickListener2 implements View.OnClickListener {
    public final ChannelOccupant item;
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
        // an a5.l or the cast throws.
        switch (this.kind) {
            case 0:
                ((a5.l) this.owner.style.callback).a(this.item);
                break;
            case 1:
                ((a5.l) this.owner.style.callback).a(this.item);
                break;
            case 2:
                ((a5.l) this.owner.style.callback).a(this.item);
                break;
            case 3:
                ((a5.l) this.owner.style.callback).a(this.item);
                break;
            default:
                ((a5.l) this.owner.style.callback).a(this.item);
                break;
        }
    }
}
