/*
 * Adapts a no-argument callback into a one-argument click handler that ignores the clicked view
 * and returns Unit.
 */
package app.ptt;

import android.view.View;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ClickListener3 implements Function1 {
    public ClickListener3(Function0 callback, int kind) {
		this.kind = kind;
        this.callback = callback;
    }

    @Override
    public final Object invoke(Object view) {
        View clicked = (View) view;
        // Both branches invoke the callback. Kind 0 first rejects a null view, while any other
        // kind accepts null.
        switch(kind) {
			case 0:
				int version = MainActivity.dVersion;
				Intrinsics.checkNotNullParameter(clicked, "it");
				this.callback.invoke();
				return Unit.INSTANCE;
			default: 
				this.callback.invoke();
				return Unit.INSTANCE;
		}
    }

    public final Function0 callback;
	public final int kind;
}
