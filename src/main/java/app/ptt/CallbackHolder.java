/*
 * Holds a callback reference, an integer kind tag, a target object, an active flag and a listener
 * list that is safe to iterate while other threads change it. The constructors differ only in
 * which target they record and whether the holder starts active.
 */
package app.ptt;

import java.util.concurrent.CopyOnWriteArrayList;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentManager;
import kotlin.jvm.internal.FunctionReferenceImpl;

public final class CallbackHolder {
    public FunctionReferenceImpl callback;
    public int kind;
    public Object target;
    public boolean active;
    public final CopyOnWriteArrayList listeners;

    public CallbackHolder(AppCompatActivity owner, int i) {
        // Chains to the boolean constructor so the listener list is created and active is true
        // before kind and target are set.
        this(true);
        this.kind = i;
        this.target = owner;
    }

    public CallbackHolder(boolean isActive) {
        this.active = isActive;
        this.listeners = new CopyOnWriteArrayList();
    }

    public CallbackHolder(FragmentManager fragmentManager) {
        this(false);
        this.kind = 3;
        this.target = fragmentManager;
    }
}
