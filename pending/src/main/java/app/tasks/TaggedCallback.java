package app.tasks;

import D0.m_2;

import G0.q_2;

import G3.j_2;

import J2.r_2;

import M0.g0_2;

import Q.p0_2;

import r3.H_2;

import android.view.View;

import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.messaging.t_2;

import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

/**
 * Holds no state besides kind, and only h reads kind.
 */
public final class TaggedCallback implements y0.f_2, J2.h_2, Q.m_2, h.b_2, q3.d_2, F3.e_2 {
    public final int kind;

    public TaggedCallback(int kind) {
        this.kind = kind;
    }

    @Override
    public final void a(Object obj) {
        m_2 listener = (m_2) obj;
        listener.getClass();
    }

    @Override
    public final r_2 c(Object obj) {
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
            long issuedAt = A3.b_2.c("iat", claims);
            // Lifetime is exp minus iat, in seconds, times 1000. Example: iat 1000 and exp 4600
            // give 3600000.
            ttlMillis = 1000L * (A3.b_2.c("exp", claims) - issuedAt);
        }
        long currentTimeMillis = System.currentTimeMillis();
        String tokenValue = token.a;
        // The lifetime is stored together with the current time.
        return w3.b_2.I(new A3.b_2(ttlMillis, tokenValue, currentTimeMillis));
    }

    @Override
    public final p0_2 h(View view, p0_2 windowInsets) {
        switch (this.kind) {
            case 22:
                I.c_2 chatInsets = windowInsets.a.f(519);
                view.setPadding(chatInsets.a, chatInsets.b, chatInsets.c, chatInsets.d);
                return windowInsets;
            case 23:
                I.c_2 inputInsets = windowInsets.a.f(527);
                view.setPadding(inputInsets.a, inputInsets.b, inputInsets.c, inputInsets.d);
                return windowInsets;
            case 25:
                I.c_2 safeInsets = windowInsets.a.f(655);
                view.setPadding(safeInsets.a, safeInsets.b, safeInsets.c, safeInsets.d);
                // Kind 25 returns p0_2.b instead of passing the insets on. The other kinds return
                // the input unchanged.
                return p0_2.b;
            default:
                I.c_2 pageInsets = windowInsets.a.f(647);
                view.setPadding(pageInsets.a, pageInsets.b, pageInsets.c, pageInsets.d);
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
        return H_2.n(r3.q_2.q(playbackInfo.b, mapper));
    }

    @Override
    public Object j(t_2 container) {
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }
}
