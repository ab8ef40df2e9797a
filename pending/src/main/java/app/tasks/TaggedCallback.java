package app.tasks;

import G0.q_2;

import G3.j_2;


import M0.g0_2;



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

/**
 * Holds no state besides kind, and only h reads kind.
 */
public final class TaggedCallback implements ListenerSet.Event, SuccessContinuation, OnApplyWindowInsetsListener, h.b_2, q3.d_2, ComponentFactory {
    public final int kind;

    public TaggedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void invoke(Object obj) {
        AnalyticsListener listener = (AnalyticsListener) obj;
        listener.getClass();
    }

    @Override
    public final Task then(Object obj) {
        A3.a_2 token = (A3.a_2) obj;
        l2.r_2.g(token);
        long ttlMillis;
        try {
            // Parses a seconds string into milliseconds. replace removes every "s". Examples:
            // "3600s" gives 3600000, and "1.5s" gives 1500.
            ttlMillis = (long) (Double.parseDouble(token.b.replace("s", "")) * 1000.0);
        } catch (NumberFormatException e) {
            // fall back to the lifetime given by the token's own claims
            Map claims = H4.k_2.i0(token.a);
            long issuedAt = AppCheckToken.getLongFromClaimsSafely(claims, "iat");
            // Lifetime is exp minus iat, in seconds, times 1000. Example: iat 1000 and exp 4600
            // give 3600000.
            ttlMillis = 1000L * (AppCheckToken.getLongFromClaimsSafely(claims, "exp") - issuedAt);
        }
        long currentTimeMillis = System.currentTimeMillis();
        String tokenValue = token.a;
        // The lifetime is stored together with the current time.
        return Tasks.forResult(new AppCheckToken(ttlMillis, tokenValue, currentTimeMillis));
    }

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat windowInsets) {
        switch (this.kind) {
            case 22:
                Insets chatInsets = windowInsets.getInsets(519);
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
    public final void g(Object obj) {
        ((Boolean) obj).booleanValue();
    }

    @Override
    public final Object apply(Object obj) {
        q_2 player = (q_2) obj;
        player.v();
        g0_2 playbackInfo = player.W;
        j_2 mapper = new j_2(17);
        return ImmutableList.copyOf(Lists.transform(playbackInfo.b, mapper));
    }

    @Override
    public Object create(ComponentContainer container) {
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }
}
