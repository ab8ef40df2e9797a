package app.ptt;

import java.io.IOException;
import java.util.LinkedHashMap;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.IntrinsicsKt;
import kotlin.coroutines.jvm.internal.ContinuationImpl;
import kotlin.jvm.functions.Function1;
import kotlinx.coroutines.CancellableContinuation;
import kotlinx.coroutines.CoroutineScope;
import kotlinx.coroutines.Job;
import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

/**
 * Two uses under one name, each with its own constructor.
 * Built from a scope, it holds that scope and the keyed entries of work run on it; execute waits
 * for one entry's work.
 * Built from a kind, a continuation and a handler, it is the OkHttp callback of delayedRequest:
 * the handler's result for the response, or the failure, resumes the continuation.
 */
public final class CoroutineScopeHolder implements Callback {
    public final CoroutineScope scope;
    /** Key to RefCounter; the map itself is the lock for the entries and their counts. */
    public final LinkedHashMap entries;
    public final int kind;
    public final CancellableContinuation continuation;
    public final Function1 handler;

    public CoroutineScopeHolder(CoroutineScope scope) {
        this.scope = scope;
        this.entries = new LinkedHashMap();
        this.kind = 0;
        this.continuation = null;
        this.handler = null;
    }

    public CoroutineScopeHolder(int kind, CancellableContinuation continuation, Function1 handler) {
        this.scope = null;
        this.entries = null;
        this.kind = kind;
        this.continuation = continuation;
        this.handler = handler;
    }

    @Override
    public final void onFailure(Call call, IOException e) {
        // A call cancelled with the coroutine also lands here; the cancelled continuation ignores it.
        this.continuation.resumeWith(ResultKt.createFailure(e));
    }

    @Override
    public final void onResponse(Call call, Response response) {
        Object result;
        // The response is closed once the handler is done with it, whether it returned or threw.
        try {
            result = this.handler.invoke(response);
        } catch (Throwable thrown) {
            result = ResultKt.createFailure(thrown);
        } finally {
            response.close();
        }
        this.continuation.resumeWith(result);
    }

    /**
     * Waits until the work of state, the entry of key, has finished, holding one use of it
     * meanwhile. The entry is registered under key unless key already has one. The last use to
     * leave, also when the wait is cancelled, removes the entry if key still maps to state.
     */
    public final Object execute(String key, RefCounter state, Continuation continuation) {
        SuspendedCallState call;
        if (continuation instanceof SuspendedCallState && (((SuspendedCallState) continuation).labelIndex & Integer.MIN_VALUE) != 0) {
            call = (SuspendedCallState) continuation;
            call.labelIndex -= Integer.MIN_VALUE;
        } else {
            call = new SuspendedCallState(this, (ContinuationImpl) continuation);
        }
        Object result = call.result;
        Object suspended = IntrinsicsKt.getCOROUTINE_SUSPENDED();
        CoroutineScopeHolder holder;
        switch (call.labelIndex) {
            case 0:
                ResultKt.throwOnFailure(result);
                synchronized (this.entries) {
                    if (!this.entries.containsKey(key)) {
                        this.entries.put(key, state);
                    }
                    state.count++;
                }
                call.loopInvoker = this;
                call.key = key;
                call.state = state;
                call.labelIndex = 1;
                try {
                    result = ((Job) state.source).join(call);
                } catch (Throwable thrown) {
                    release(key, state);
                    throw thrown;
                }
                if (result == suspended) {
                    return suspended;
                }
                holder = this;
                break;
            case 1:
                holder = call.loopInvoker;
                key = call.key;
                state = call.state;
                try {
                    ResultKt.throwOnFailure(result);
                } catch (Throwable thrown) {
                    holder.release(key, state);
                    throw thrown;
                }
                break;
            default:
                throw new IllegalStateException("call to 'resume' before 'invoke' with coroutine");
        }
        holder.release(key, state);
        return Unit.INSTANCE;
    }

    private void release(String key, RefCounter state) {
        synchronized (this.entries) {
            state.count--;
            if (state.count <= 0 && this.entries.get(key) == state) {
                this.entries.remove(key);
            }
        }
    }
}
