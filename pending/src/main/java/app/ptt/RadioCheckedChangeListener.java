package app.ptt;

import android.view.View;
import android.widget.RadioGroup;

import java.util.Iterator;
import java.util.LinkedHashMap;

import a5.Function1;
import b5.Intrinsics;

public final class RadioCheckedChangeListener implements RadioGroup.OnCheckedChangeListener {
    public final LocationSettings host;
    public final M4.h_2 selector;
    public final Function1 callback;

    public RadioCheckedChangeListener(LocationSettings locationSettings, M4.h_2 selector, Function1 callback) {
        this.host = locationSettings;
        this.selector = selector;
        this.callback = callback;
    }

    @Override
    public final void onCheckedChanged(RadioGroup group, int checkedId) {
        Object tag;
        Intrinsics.e(group, "g");
        View checkedView = group.findViewById(checkedId);
        if (checkedView != null) {
            tag = checkedView.getTag();
        } else {
            tag = null;
        }
        Integer num = (Integer) (tag instanceof Integer ? tag : null);
        if (num != null) {
            LocationSettings locationSettings = this.host;
            // Acts only while accountProvider.b() still equals the selector captured at
            // construction, so a change made under another selection is dropped.
            if (Intrinsics.a(locationSettings.accountProvider.b(), this.selector)) {
                this.callback.a(num);
                // The callback gets the new value before the running jobs are cancelled and the
                // map is emptied. gateProvider.b() runs last.
                LinkedHashMap inFlightJobs = locationSettings.inFlightJobs;
                // Cancel every running job before the map is emptied
                Iterator iterator = N4.k_2.V0(inFlightJobs.values()).iterator();
                while (iterator.hasNext()) {
                    ((m5.h0_2) iterator.next()).c(null);
                }
                inFlightJobs.clear();
                locationSettings.gateProvider.b();
            }
        }
    }
}
