package app.ptt;

import java.util.concurrent.CopyOnWriteArrayList;

public final class CallbackHolder {
    public b5.g_2 callback;
    public int kind;
    public Object target;
    public boolean active;
    public final CopyOnWriteArrayList listeners;

    public CallbackHolder(k.i_2 owner, int i) {
        this(true);
        this.kind = i;
        this.target = owner;
    }

    public CallbackHolder(boolean isActive) {
        this.active = isActive;
        this.listeners = new CopyOnWriteArrayList();
    }

    public CallbackHolder(n0.D_2 fragmentManager) {
        this(false);
        this.kind = 3;
        this.target = fragmentManager;
    }
}
