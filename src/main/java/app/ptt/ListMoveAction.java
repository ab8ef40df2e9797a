/*
 * Row-edit callbacks that change a list of Pair rows in place and then re-render the whole list
 * into the layout through EventModeLoader.renderStatusRows.
 */
package app.ptt;

import android.widget.LinearLayout;

import java.util.List;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;

// Row edits for a status list: kind 0 moves the row up, kind 1 moves it down, any other
// kind removes it; the rows are rendered again afterwards.
public final class ListMoveAction implements Function0 {
    /**
     * Position of the row in items when the action was built; it is not updated when the list
     * changes.
     */
    public final int index;
    public final List items;
    public final LinearLayout layout;
    public final MainActivity activity;
    public final int kind;

    public ListMoveAction(final List items, final int index, final LinearLayout layout, final MainActivity activity, final int kind) {
        this.kind = kind;
        this.items = items;
        this.index = index;
        this.layout = layout;
        this.activity = activity;
    }

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default: {
                // Removing the row shifts every later row to an index one lower.
                this.items.remove(this.index);
                EventModeLoader.Companion.renderStatusRows(this.layout, this.items, this.activity);
                return Unit.INSTANCE;
            }
            case 0: {
                // Swaps the row with the one above and requires index ≥ 1; for example, [A, B, C]
                // with index 2 becomes [A, C, B].
                final int previous = this.index - 1;
                final Pair moved = (Pair) this.items.get(previous);
                this.items.set(previous, this.items.get(this.index));
                this.items.set(this.index, moved);
                EventModeLoader.Companion.renderStatusRows(this.layout, this.items, this.activity);
                return Unit.INSTANCE;
            }
            case 1: {
                // Swaps the row with the one below and requires index + 1 < size.
                final int next = this.index + 1;
                final Pair moved = (Pair) this.items.get(next);
                this.items.set(next, this.items.get(this.index));
                this.items.set(this.index, moved);
                EventModeLoader.Companion.renderStatusRows(this.layout, this.items, this.activity);
                return Unit.INSTANCE;
            }
        }
    }
}
