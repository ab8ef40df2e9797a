/*
 * Deferred action on an editable queue, shown as rows in a LinearLayout. Index 0 swaps the item at
 * position with the one above it, index 1 swaps it with the one below, and any other value removes
 * it. Each action first calls CallController.readQueueInputs and afterwards calls renderQueueItems
 * with the same model, list and controller. The list is mutated in place, so the caller's list
 * sees the change.
 */
package app.ptt;

import android.widget.LinearLayout;

import java.util.Collections;
import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Ref;

public final class ReorderTask implements Function0 {
    // 0 moves the item up, 1 moves it down, anything else removes it
    public final int index;
    public final List items;
    public final int position;
    public final Ref.ObjectRef model;
    public final CallController controller;
    public final LinearLayout layout;

    public ReorderTask(List list, int i, Ref.ObjectRef objectRef, CallController callController, LinearLayout layout, int i2) {
        this.index = i2;
        this.items = list;
        this.position = i;
        this.model = objectRef;
        this.controller = callController;
        this.layout = layout;
    }

    @Override
    public final Object invoke() {
        switch (this.index) {
            case 0: {
                Ref.ObjectRef model = this.model;
                List items = this.items;
                CallController dashboard = this.controller;
                // readQueueInputs is called before the swap, with the list still in its old order.
                CallController.readQueueInputs(model, items, dashboard);
                int i = this.position;
                // position must be at least 1, or Collections.swap throws
                // IndexOutOfBoundsException. For example, position 2 exchanges items 2 and 1.
                Collections.swap(items, i, i - 1);
                CallController.renderQueueItems(this.layout, model, items, dashboard);
                return Unit.INSTANCE;
            }
            case 1: {
                Ref.ObjectRef model2 = this.model;
                List items2 = this.items;
                CallController dashboard2 = this.controller;
                CallController.readQueueInputs(model2, items2, dashboard2);
                int i2 = this.position;
                // position must be at most size minus 2. In a 4-item list, position 3 would reach
                // index 4 and throw.
                Collections.swap(items2, i2, i2 + 1);
                CallController.renderQueueItems(this.layout, model2, items2, dashboard2);
                return Unit.INSTANCE;
            }
            default: {
                Ref.ObjectRef model3 = this.model;
                List items3 = this.items;
                CallController dashboard3 = this.controller;
                CallController.readQueueInputs(model3, items3, dashboard3);
                // position is an int, so this calls List.remove(int) and removes by index, not by
                // value. Any later items shift down by one.
                items3.remove(this.position);
                CallController.renderQueueItems(this.layout, model3, items3, dashboard3);
                return Unit.INSTANCE;
            }
        }
    }
}
