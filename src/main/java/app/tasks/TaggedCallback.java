/*
 * Implements four callback interfaces, but only the window-insets callback does work:
 * onApplyWindowInsets reads one inset type mask chosen by kind and sets the view's padding to
 * those insets. invoke only dereferences its listener, and then and create always throw
 * UnsupportedOperationException.
 */
package app.tasks;







import android.view.View;

import com.google.firebase.concurrent.ExecutorsRegistrar;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import androidx.core.view.OnApplyWindowInsetsListener;
import androidx.core.view.WindowInsetsCompat;
import com.google.android.gms.tasks.SuccessContinuation;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import androidx.core.graphics.Insets;
import app.appcheck.AppCheckToken;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.components.ComponentContainer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

public final class TaggedCallback implements ListenerSet.Event, SuccessContinuation, OnApplyWindowInsetsListener, ComponentFactory {
    /**
     * Selects the inset mask in onApplyWindowInsets, where any value other than 22, 23 or 25 takes
     * the default branch; it has no effect on the other methods.
     */
    public final int kind;

    public TaggedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        // getClass only throws NullPointerException when the listener is null; nothing else
        // happens.
        listener.getClass();
    }

    @Override
    public final Task then(Object obj) {
        throw new UnsupportedOperationException("library-internal then");
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (this.kind) {
            case 22:
                Insets chatInsets = windowInsets.getInsets(519);
                // setPadding replaces the view's existing padding rather than adding to it, so any
                // padding set in the layout is overwritten by the insets.
                view.setPadding(chatInsets.left, chatInsets.top, chatInsets.right, chatInsets.bottom);
                return windowInsets;
            case 23:
                Insets inputInsets = windowInsets.getInsets(527);
                view.setPadding(inputInsets.left, inputInsets.top, inputInsets.right, inputInsets.bottom);
                return windowInsets;
            case 25:
                Insets safeInsets = windowInsets.getInsets(655);
                view.setPadding(safeInsets.left, safeInsets.top, safeInsets.right, safeInsets.bottom);
                // Kind 25 returns WindowInsetsCompat.CONSUMED instead of passing the insets on. The other kinds return
                // the input unchanged.
                return WindowInsetsCompat.CONSUMED;
            default:
                Insets pageInsets = windowInsets.getInsets(647);
                view.setPadding(pageInsets.left, pageInsets.top, pageInsets.right, pageInsets.bottom);
                return windowInsets;
        }
    }



    @Override
    public Object create(ComponentContainer container) {
        throw new UnsupportedOperationException("library-internal create");
    }
}
