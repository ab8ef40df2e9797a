// Library-internal parts of app.tasks.TaggedCallback: firebase App Check token-exchange parsing
// (AppCheckTokenResponse, not available), media3/HLS and firebase executor internals with
// obfuscated names. They cannot compile outside their libraries and are kept here verbatim, out of
// the build; then() and create() throw UnsupportedOperationException, and the h.b_2 / q3.d_2
// interfaces (methods g and apply below) are no longer implemented.
package app.tasks;

import G0.q_2;
import G3.j_2;
import M0.g0_2;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;
import app.appcheck.AppCheckToken;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.common.collect.ImmutableList;
import com.google.common.collect.Lists;

final class TaggedCallbackLibraryParts implements h.b_2, q3.d_2 {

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

    public Object create(ComponentContainer container) {
        return (ScheduledExecutorService) ExecutorsRegistrar.a.get();
    }
}
