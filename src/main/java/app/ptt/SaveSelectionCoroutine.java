/*
 * Suspend lambda that saves the chosen occupant's id as the selection for a channel slug through
 * the activity's repository and reports success as a Boolean. Any exception from the save is
 * caught and turns into false instead of propagating to the caller.
 */
package app.ptt;

import kotlin.Result;
import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SaveSelectionCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final ChannelOccupant item;
    public final String slug;
    public final MainActivity activity;
    public Object result;

    public SaveSelectionCoroutine(ChannelOccupant userprofile, Continuation continuation, String s, MainActivity mainactivity) {
        super(2, continuation);
        activity = mainactivity;
        slug = s;
        item = userprofile;
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((SaveSelectionCoroutine) create(obj, (Continuation) obj1)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        String s = slug;
        // The argument order of this constructor differs from the field order: item comes first,
        // then the continuation, the slug and the activity.
        SaveSelectionCoroutine saveselection = new SaveSelectionCoroutine(item, continuation, s, activity);
        saveselection.result = obj;
        return saveselection;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        ResultKt.throwOnFailure(obj);
        Object outcome;
        try {
            activity.repository().saveSelection(slug, item.id);
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = ResultKt.createFailure(e);
        }
        // The result is true only when saveSelection returned without throwing.
        return !(outcome instanceof Result.Failure);
    }
}
