/*
 * Two-argument callback whose branch and slot types are set by the index. With index 0 the slots
 * hold a TimedValueCache and a reference to the request being answered, and the arguments are the
 * fetched token and its expiry. Otherwise the slots hold the activity and an edit field, and the
 * arguments are an image URI plus an extra value passed through to the send.
 */
package app.ptt;

import android.net.Uri;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import androidx.appcompat.widget.AppCompatEditText;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Ref;

// Index 0 completes a pending token request; any other index pastes an image into the chat target
public final class LeaseCallback implements Function2 {
    public final int $64backing;
    public final Object $backing;
    public final Object $backing2;

    public LeaseCallback(int i, Object obj, Object obj2) {
        this.$64backing = i;
        this.$backing = obj;
        this.$backing2 = obj2;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        switch (this.$64backing) {
            case 0: {
                TimedValueCache cache = (TimedValueCache) this.$backing;
                Ref.ObjectRef requestRef = (Ref.ObjectRef) this.$backing2;
                String token = (String) obj;
                // obj2 is unboxed to a long expiry time.
                long expiry = (Long) obj2;
                Object request;
                synchronized (cache.lock) {
                    PendingRequest pending = cache.cachedValue;
                    request = requestRef.element;
                    // Only the request that is still pending may store its token
                    if (pending == request) {
                        cache.token = token;
                        cache.expiresAt = expiry;
                        cache.retryAfter = 0L;
                        ((PendingRequest) request).result = token;
                        cache.cachedValue = null;
                    }
                }
                ((PendingRequest) request).latch.countDown();
                return Unit.INSTANCE;
            }

            default: {
                Uri uri = (Uri) obj;

                AppCompatEditText target = (AppCompatEditText) this.$backing2;
                ChatImageTarget chatImageTarget = ((MainActivity) this.$backing).resolveChatImageTarget(target);

                // startChatImageSend runs only when a target resolved; a missing target and a
                // refused send both show the same banner and return false.
                boolean z = chatImageTarget != null && ((MainActivity) this.$backing).startChatImageSend(uri, chatImageTarget, obj2);
                if (!z) {
                    ((MainActivity) this.$backing).showErrorBanner("Gambar belum dapat ditempel. Selesaikan gambar sebelumnya atau buka pesan yang dapat dikirim.");
                }
                return Boolean.valueOf(z);
            }
        }
    }
}
