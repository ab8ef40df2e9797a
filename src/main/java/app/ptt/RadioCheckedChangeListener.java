package app.ptt;

import android.view.View;
import android.widget.RadioGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.Job;

public final class RadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final LocationSettings host;
    public final Pair selector;
    public final Function1 callback;

    public RadioCheckedChangeListener(LocationSettings locationSettings, Pair selector, Function1 callback) {
        this.host = locationSettings;
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Object tag;
        Intrinsics.checkNotNullParameter(group, "g");
        View checkedView = group.findViewById(checkedId);
        if (checkedView != null) {
            tag = checkedView.getTag();
        } else {
            tag = null;
        }
        Integer num = (Integer) (tag instanceof Integer ? tag : null);
        if (num != null) {
            LocationSettings locationSettings = this.host;
            // Acts only while accountProvider.invoke() still equals the selector captured at
            // construction, so a change made under another selection is dropped.
            if (Intrinsics.areEqual(locationSettings.accountProvider.invoke(), this.selector)) {
                this.callback.invoke(num);
                // The callback gets the new value before the running jobs are cancelled and the
                // map is emptied. gateProvider.invoke() runs last.
                LinkedHashMap inFlightJobs = locationSettings.inFlightJobs;
                // Cancel every running job before the map is emptied
                Iterator iterator = CollectionsKt.toList(inFlightJobs.values()).iterator();
                while (iterator.hasNext()) {
                    ((Job) iterator.next()).cancel(null);
                }
                inFlightJobs.clear();
                locationSettings.gateProvider.invoke();
            }
        }
    }
}
