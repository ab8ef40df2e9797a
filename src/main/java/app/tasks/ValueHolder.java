/*
 * Wraps one value and returns it from create whatever container is passed; invoke only
 * dereferences its listener. The three-argument constructor keeps only value and ignores eventTime
 * and extra.
 */
package app.tasks;

import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;

public final class ValueHolder implements ListenerSet.Event, ComponentFactory {
    public final Object value;

    public ValueHolder(AnalyticsListener.EventTime eventTime, Object value, long extra) {
        this.value = value;
    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public final void invoke(Object obj) {
        ((AnalyticsListener) obj).getClass();
    }

    @Override
    public Object create(ComponentContainer container) {
        return this.value;
    }
}
