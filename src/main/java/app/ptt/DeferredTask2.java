/*
 * Packs one of four deferred jobs into a Function0, with kind fixed by the constructor used and
 * the same six fields holding different values for each kind. Kind 0 opens the background editor,
 * kind 1 builds the load-older-messages button and kind 2 pulls a private room through the audio
 * route. Kind 3 rewrites the stored session with a new token pair. invoke casts the fields back
 * according to kind, and any throwable, checked ones included, is rethrown unchanged through
 * sneakyThrow.
 */
package app.ptt;

import ptt.Channel;
import java.io.Serializable;

import kotlin.jvm.functions.Function0;
import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.internal.Ref;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;

public final class DeferredTask2 implements Function0 {
    public final Object entry;
    public final String token;
    public final int kind;
    public final Object owner;
    public final Serializable extra;
    public final Object payload;

    /**
     * Kind 2: payload is a Pair whose first element is passed to pullPrivateRoom as a String, and
     * extra is its last argument.
     */
    public DeferredTask2(MainActivity owner, String tokenText, Channel channel, Pair statePair, String extra) {
            this.kind = 2;
            this.owner = owner;
            this.token = tokenText;
            this.entry = channel;
            this.payload = statePair;
            this.extra = extra;
    }

    /**
     * Kind 3: token and extra hold the token pair the caller expects to find stored, entry holds
     * the new session, and payload holds the account token used to match the stored account.
     */
    public DeferredTask2(SessionStore sessionStore, String expectedToken, String expectedRefreshToken, AuthSession authSession, String accountToken) {
            this.kind = 3;
            this.owner = sessionStore;
            this.token = expectedToken;
            this.extra = expectedRefreshToken;
            this.entry = authSession;
            this.payload = accountToken;
    }

    /**
     * Kind 1: extra is the shared BooleanRef and payload is the PageDeduper, both handed on to the
     * button's ComposeLambda.
     */
    public DeferredTask2(PageDeduper pageDeduper, Channel channel, Ref.BooleanRef booleanRef, String tokenText, MainActivity mainActivity) {
            this.kind = 1;
            this.owner = mainActivity;
            this.extra = booleanRef;
            this.entry = channel;
            this.payload = pageDeduper;
            this.token = tokenText;
    }

    public DeferredTask2(AccountRepository payload, Channel entry, String tokenText, String osVersion, MainActivity owner) {
            this.kind = 0;
            this.token = tokenText;
            this.owner = owner;
            this.entry = entry;
            this.extra = osVersion;
            this.payload = payload;
    }

    @Override
    public final Object invoke() {
        try {
            String tokenText = this.token;
            Object entry = this.entry;
            Serializable extra = this.extra;
            Object payload = this.payload;
            Object owner = this.owner;
            switch (this.kind) {
                    case 0 -> {
                        // The editor opens only if the activity still holds the same accessToken
                        // that was captured and is not destroyed. Otherwise the job does nothing
                        // and returns Unit.
                        if (Intrinsics.areEqual(tokenText, ((MainActivity) owner).accessToken) && !((MainActivity) owner).isDestroyed()) {
                            ((MainActivity) owner).showBackgroundEditor((Channel) entry, (String) extra, (AccountRepository) payload);
                        }
                        return Unit.INSTANCE;
                    }
                    case 1 -> {
                        int dVersion = MainActivity.dVersion;
                        Ref.BooleanRef loadOlderEnabled = (Ref.BooleanRef) extra;
                        PageDeduper loadOlderSeen = (PageDeduper) payload;
                        String requestToken = this.token;
                        return ((MainActivity) owner).createButton("MUAT PESAN LAMA", new ComposeLambda(loadOlderSeen, (Channel) entry, loadOlderEnabled, requestToken, (MainActivity) owner));
                    }
                    case 2 -> {
                        int dVersion = MainActivity.dVersion;
                        return ((MainActivity) owner).getAudioRoute().pullPrivateRoom(tokenText, ((Channel) entry).slug, (String) ((Pair) payload).getFirst(), (String) extra);
                    }
                }

            // Only kind 3 reaches this point, because cases 0 to 2 each return.
            SessionStore store = (SessionStore) owner;
            JSONObject json = store.decryptSessionFile();
            // A missing session file or a different account gives null. For the same account, the
            // stored token is returned even when it is not replaced.
            if (json != null && SessionStore.isSameAccount((String) payload, json.optString("token"))) {
                // Compare-and-swap: the new pair is written only if both stored values still equal
                // the expected ones. A pair stored in the meantime is kept, and its token is
                // returned instead.
                if (Intrinsics.areEqual(json.optString("token"), tokenText) && Intrinsics.areEqual(json.optString("refreshToken"), (String) extra)) {
                    AuthSession authSession = (AuthSession) entry;
                    JSONObject put = json.put("token", authSession.token)
                            .put("refreshToken", authSession.refreshToken);
                    Intrinsics.checkNotNullExpressionValue(put, "put(...)");
                    store.writeSession(put);
                    return authSession.token;
                }
                return json.optString("token");
            }
            return null;
        } catch (Throwable thrown) {
            // sneakyThrow never returns. The throw in front of it only marks this path as ending.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows checked exceptions such as JSONException unchanged, without declaring them.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
