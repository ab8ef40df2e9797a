/*
 * Function2 whose kind 0 starts a Firebase App Check token fetch and reports the result through
 * two callbacks; other kinds take two strings and do nothing. The fetch chains a TokenRefresher
 * onto the AppCheckManager's init task. Success and failure listeners are attached to that chain
 * and run on TokenHolder's dispatcher.
 */
package app.ptt;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import com.google.android.gms.tasks.Task;
import com.google.firebase.FirebaseApp;
import app.appcheck.AppCheckManager;
import app.appcheck.TokenRefresher;

public final class TokenRequestAction implements Function2 {
    public final int kind;

    public TokenRequestAction(int i) {
        this.kind = i;
    }

    @Override // kotlin.jvm.functions.Function2
    public final Object invoke(Object obj, Object obj2) {
        Unit unit = Unit.INSTANCE;
        switch (this.kind) {
            case 0:
                Function2 onSuccess = (Function2) obj;
                Function0 onFailure = (Function0) obj2;
                Intrinsics.checkNotNullParameter(onSuccess, "success");
                Intrinsics.checkNotNullParameter(onFailure, "failure");
                // Looks up the AppCheckManager component registered on the default FirebaseApp.
                // getInstance throws IllegalStateException if the default app has not been
                // initialized.
                AppCheckManager component = (AppCheckManager) FirebaseApp.getInstance().get(AppCheckManager.class);
                Task pendingTask = component.initTask;
                TokenRefresher continuation = new TokenRefresher(component);
                // continueWithTask runs the refresher on the lightweight executor only after
                // initTask completes, so a fetch started early waits behind initialization.
                Task task = pendingTask.continueWithTask(component.lightweightExecutor, continuation);
                TaskExecutor executor = TokenHolder.dispatcher;
                // The success callback is wrapped before it is attached, while the failure
                // callback is attached as it is. Both are attached to the chained task, not to
                // initTask.
                BackgroundSound successHandler = new BackgroundSound(1, onSuccess);
                task.addOnSuccessListener(executor, new TaskListener(12, successHandler));
                task.addOnFailureListener(executor, new TaskListener(13, onFailure));
                return unit;
            default:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "<unused var>");
                Intrinsics.checkNotNullParameter((String) obj2, "<unused var>");
                return unit;
        }
    }

    /**
     * Runs one token fetch (kind 0): onSuccess gets the token and its expiry time in epoch ms,
     * onFailure runs when no token comes.
     */
    public final void fetch(Function2 onSuccess, Function0 onFailure) {
        // Forwards to invoke, so only a kind 0 instance starts a request; TokenHolder's cache is
        // built with kind 0.
        invoke(onSuccess, onFailure);
    }
}
