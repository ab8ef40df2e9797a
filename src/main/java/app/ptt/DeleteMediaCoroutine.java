/*
 * Deletes one global presentation media entry on the server, then returns the refreshed global
 * presentation, as a two-argument suspend block. $kind is appended to the admin media path, and
 * both requests use the captured auth token. invoke creates a fresh instance for the supplied
 * continuation and runs it straight away, since neither step suspends.
 */
package app.ptt;

import net.cyvivan.sibaruga.pttapp.MainActivity;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

public final class DeleteMediaCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity $activity;
    public final String $authToken;
    public final String $kind;

    public DeleteMediaCoroutine(MainActivity mainActivity, String str, String str2, Continuation continuation) {
        super(2, continuation);
        this.$activity = mainActivity;
        this.$authToken = str;
        this.$kind = str2;
    }

    @Override
    public final Continuation create(Object obj, Continuation completion) {
        return new DeleteMediaCoroutine(this.$activity, this.$authToken, this.$kind, completion);
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((DeleteMediaCoroutine) create(obj, (Continuation) obj2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        ApiClient.requestJson$default(this.$activity.getAudioRoute(), "/v1/admin/presentation/global/media/".concat(this.$kind), "DELETE", null, this.$authToken, 4);
        // The refresh runs only after the DELETE returns, so a failed delete throws before any
        // fetch happens.
        return this.$activity.getAudioRoute().fetchGlobalPresentation(this.$authToken);
    }
}
