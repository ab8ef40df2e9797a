/*
 * Receives the outcome of a Google sign-in attempt and advances the activity's sign-in state.
 * Results are ignored unless their sequence matches the activity's current sequence, the phase is
 * still CHOOSING and requestId equals retryCount2. A token moves the phase to VERIFYING and
 * launches ConnectJob; an error resets the state and shows a described message.
 */
package app.ptt;

import androidx.lifecycle.LifecycleOwnerKt;

import java.net.URL;

import kotlin.coroutines.EmptyCoroutineContext;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SignInCallback {
    public Object activityRef;
    public int requestId;
    public long sequence;


    public SignInCallback(final int requestId, final URL activityRef, final long sequence) {
        this.requestId = requestId;
        this.activityRef = activityRef;
        this.sequence = sequence;
    }

    public void onIdToken(final String s) {
        Intrinsics.checkNotNullParameter(s, "idToken");
        final MainActivity activity = (MainActivity)activityRef;
        final SignInState signInState = activity.signInState;
        // A callback from an earlier attempt, or one that arrives after the phase has moved on,
        // must not start verification again.
        if (this.sequence != signInState.sequence || (SignInPhase) signInState.phase != SignInPhase.CHOOSING) {
            return;
        }
        signInState.phase = SignInPhase.VERIFYING;
        if (this.requestId != activity.retryCount2) {
            return;
        }
        activity.showErrorBanner("Memverifikasi akun Google\u2026");
        // Runs on the activity's lifecycle scope, so the job is cancelled when the activity is
        // destroyed.
        BuildersKt.launch(LifecycleOwnerKt.getLifecycleScope(activity), EmptyCoroutineContext.INSTANCE, CoroutineStart.DEFAULT, (scope, cont) -> new ConnectJob(requestId, s, activity).run(cont));
    }


    public void onError(final String s) {
        Intrinsics.checkNotNullParameter(s, "message");
        final MainActivity activity = (MainActivity)activityRef;
        if (this.requestId != activity.retryCount2) {
            return;
        }
        final SignInState signInState = activity.signInState;
        if (this.sequence != signInState.sequence || (SignInPhase) signInState.phase != SignInPhase.CHOOSING) {
            return;
        }
        signInState.reset();
        activity.showErrorBanner(MainActivity.describeError(s));
        activity.refreshSignInUi();
    }

    public SignInCallback() {}
}
