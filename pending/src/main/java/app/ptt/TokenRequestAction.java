package app.ptt;

import executors.TaskExecutor;
import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import listeners.TaskListener;

/**
 * Kind 0 is the fetcher run by TokenHolder's token cache. Any other kind only null-checks its two
 * strings and does nothing else.
 */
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
                // Chains the fetch onto the component's pending task. Both callbacks are
                // registered on TokenHolder's dispatcher, so they run on that executor, not on the
                // caller's thread.
                A3.e_2 component = (A3.e_2) w3.f_2.c().b(A3.e_2.class);
                J2.r_2 pendingTask = component.j;
                A3.d_2 continuation = new A3.d_2(component);
                J2.r_2 task = pendingTask.j(component.h, continuation);
                TaskExecutor executor = TokenHolder.dispatcher;
                BackgroundSound successHandler = new BackgroundSound(1, onSuccess);
                // Success and failure listeners are both attached. The task decides which one
                // fires.
                task.c(executor, new TaskListener(12, successHandler));
                task.b(executor, new TaskListener(13, onFailure));
                return unit;
            default:
                String str = (String) obj;
                Intrinsics.checkNotNullParameter(str, "<unused var>");
                Intrinsics.checkNotNullParameter((String) obj2, "<unused var>");
                return unit;
        }
    }
}
