/*
 * Several unrelated callbacks share one untyped state field, and each method casts state to the
 * type it needs. acquire uses a LinkedHashMap and applyUserOverride a RemoteFetchCoordinator.
 * smoothLevel and getRoundedLevel use a Double, the Grouping methods an ArrayList, and the
 * Credential Manager callbacks onResult and onError a SignInCallback. An instance must be built
 * with the state its caller will use, because calling a method written for another state type
 * fails with ClassCastException. The int constructor picks the state from a kind code.
 */
package app.ptt;

import android.util.Log;

import androidx.credentials.Credential;
import androidx.credentials.CredentialManagerCallback;
import androidx.credentials.CustomCredential;
import androidx.credentials.GetCredentialResponse;
import androidx.credentials.exceptions.GetCredentialCancellationException;
import androidx.credentials.exceptions.GetCredentialException;
import androidx.credentials.exceptions.NoCredentialException;

import com.google.android.libraries.identity.googleid.GoogleIdTokenCredential;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import kotlin.Pair;
import kotlin.collections.Grouping;
import kotlin.text.StringsKt;
import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class ChannelCallbacks implements Grouping, CredentialManagerCallback {
    /**
     * Holds the object this instance was built around; smoothLevel replaces the field, and the
     * other methods only read it.
     */
    public Object state;

    public ChannelCallbacks(Object state) {
        this.state = state;
    }

    /** Returns a handle for the key's shared entry, counting one more holder. */
    public synchronized KeyedHandle acquire(String key) {
        // The method is synchronized, so two concurrent callers asking for a missing key cannot
        // create two separate entries.
        LinkedHashMap entries = (LinkedHashMap) this.state;
        Object existing = entries.get(key);
        if (existing == null) {
            existing = new KeyedEntry();
            entries.put(key, existing);
        }
        KeyedEntry entry = (KeyedEntry) existing;
        entry.refCount++;
        // The handle carries the entry's current value and a ReleaseCallback bound to this object,
        // the entry and the key.
        return new KeyedHandle(entry.value, new ReleaseCallback(12, this, entry, key));
    }

    @Override
    public Object keyOf(Object element) {
        return (String) ((Pair) element).getSecond();
    }

    /** Fills in a cached avatar for a user that has an id but no avatar. */
    public ChannelOccupant applyUserOverride(final ChannelOccupant user) {
        final String id = user.id;
        // The user is returned unchanged when there is no id to look up or an avatar is already
        // set.
        if (StringsKt.isBlank(id) || !StringsKt.isBlank(user.avatarUrl)) return user;

        final String avatar = (String) ((RemoteFetchCoordinator) this.state).get(id);
        if (avatar == null) return user;

        // A blank cached value counts as absent, so it is never copied onto the user.
        final String normalizedAvatar = StringsKt.isBlank(avatar) ? null : avatar;
        if (normalizedAvatar == null) return user;

        return ChannelOccupant.copy$default(user, null, false, 0.0F, false, false, null, null, null, null, null, null,
                false, normalizedAvatar, null, null, false, false, 0, null, 0, 0, false, null, null, false, false,
                false, false, null, null, null, null, null, null, null, null, false, null, null, 0, null, null, null,
                null, null, null, null, 0L, false, 0L, null, null, false, null, 0, 0L, false, null, -8193, -1, 3);
    }

    public int getRoundedLevel() {
        Number level = (Double) this.state;
        if (level != null) {
            // Math.rint rounds halves to the even neighbour: 2.5 gives 2, 3.5 gives 4 and 51.4
            // gives 51.
            return (int) Math.rint(level.doubleValue());
        }
        // -1 means no level is held, either because none was ever set or because a negative input
        // cleared it.
        return -1;
    }

    @Override
    public Iterator sourceIterator() {
        return ((ArrayList) this.state).iterator();
    }

    public void onError(final Object exception) {
        final Throwable error = (GetCredentialException) exception;
        final SignInCallback request = (SignInCallback) this.state;
        // A cancellation counts only if it belongs to the current attempt. The request id must
        // equal the activity's signInGeneration, and the sequence and the CHOOSING phase must
        // match lState. A stale cancellation is dropped with no message.
        if (error instanceof GetCredentialCancellationException) {
            final MainActivity activity = (MainActivity) request.activityRef;
            if (request.requestId == activity.signInGeneration) {
                final SignInState currentState = activity.lState;
                if (request.sequence == currentState.sequence
                        && (SignInPhase) currentState.phase == SignInPhase.CHOOSING) {
                    // The sign-in state is reset before the welcome dialog appears, so the next
                    // attempt starts afresh.
                    currentState.reset();
                    activity.showWelcomeDialog();
                }
            }
            return;
        }
        if (error instanceof NoCredentialException) {
            request.onError("Tidak ada akun Google yang dapat digunakan. Pastikan akun Google sudah ditambahkan di perangkat.");
            return;
        }

        // Any other failure is logged with its class name and mapped to a message by a substring
        // of that name. The first matching branch wins, and an unmatched type gets a generic
        // message that includes the class name.
        final String name = error.getClass().getSimpleName();
        Log.e("SibarugaGoogle", "Credential Manager failed: " + name + ", message=" + error.getMessage(), error);
        final String message;
        if (name.contains("NoCredential")) {
            message = "Tidak ada akun Google yang dapat digunakan. Pastikan akun Google sudah ditambahkan di perangkat.";
        } else if (name.contains("ProviderConfiguration")) {
            message = "Layanan login Google belum siap. Perbarui Google Play Services lalu coba lagi.";
        } else if (name.contains("Unsupported")) {
            message = "Perangkat ini belum mendukung login Google melalui Credential Manager.";
        } else if (name.contains("Interrupted")) {
            message = "Login Google terhenti. Silakan coba lagi.";
        } else {
            message = "Login Google gagal (" + name + "). Periksa konfigurasi OAuth aplikasi atau lihat log SibarugaGoogle.";
        }
        request.onError(message);
    }

    public void onResult(final Object result) {
        final GetCredentialResponse response = (GetCredentialResponse) result;
        final SignInCallback request = (SignInCallback) this.state;
        try {
            final Credential raw = response.getCredential();
            // Only a CustomCredential can carry a Google ID token, so any other credential class
            // is reported as unsupported.
            if (!(raw instanceof final CustomCredential credential)) {
                Log.e("SibarugaGoogle", "Unsupported credential type: " + raw.getType());
                request.onError("Jenis akun Google tidak didukung.");
                return;
            }

            // A CustomCredential with a different type string is rejected the same way.
            if (!"com.google.android.libraries.identity.googleid.TYPE_GOOGLE_ID_TOKEN_CREDENTIAL".equals(raw.getType())) {
                Log.e("SibarugaGoogle", "Unsupported credential type: " + raw.getType());
                request.onError("Jenis akun Google tidak didukung.");
                return;
            }

            // If createFrom fails, or anything else in this block throws, the request gets the
            // unreadable-identity message and the exception does not propagate.
            request.onIdToken(GoogleIdTokenCredential.createFrom(credential.getData()).getIdToken());
        } catch (final Exception e) {
            Log.e("SibarugaGoogle", "Unable to parse Google ID credential", e);
            request.onError("Identitas Google tidak dapat dibaca.");
        }
    }

    /** Blends the new level into the previous one; a negative level clears it. */
    public void smoothLevel(final int level) {
        final Double smoothed;
        if (level < 0) {
            smoothed = null;
        } else {
            final Number previous = (Double) this.state;
            // A weighted average that favours the new reading: a previous level of 40 and a new
            // level of 60 give 60×0.85 + 40×0.15 = 51 + 6 = 57. The first reading after a clear is
            // stored unchanged.
            smoothed = previous != null ? level * 0.85 + previous.doubleValue() * 0.15 : (double) level;
        }
        this.state = smoothed;
        getRoundedLevel();
    }

    public ChannelCallbacks(int kind) {
        // Kind 4 creates the map that acquire needs and kind 6 an ArrayDeque; any other value
        // creates a RemoteFetchCoordinator that receives this object.
        switch (kind) {
            case 4:
                this.state = new LinkedHashMap<>();
                return;
            case 6:
                this.state = new ArrayDeque<>();
                return;
            default:
                this.state = new RemoteFetchCoordinator(this);
                return;
        }
    }

    /**
     * Leaves state null, which smoothLevel and getRoundedLevel treat as no level yet.
     */
    public ChannelCallbacks() {}
}
