package app.tasks;

import D0.a_2;
import D0.m_2;

import com.google.firebase.messaging.t_2;

public final class ValueHolder implements y0.f_2, F3.e_2 {
    public final Object value;

    /**
     * eventTime and extra are ignored. Only value is kept, and j returns it.
     */
    public ValueHolder(a_2 eventTime, Object value, long extra) {
        this.value = value;
    }

    public ValueHolder(Object value) {
        this.value = value;
    }

    @Override
    public final void a(Object obj) {
        ((m_2) obj).getClass();
    }

    @Override
    public Object j(t_2 container) {
        return this.value;
    }
}
