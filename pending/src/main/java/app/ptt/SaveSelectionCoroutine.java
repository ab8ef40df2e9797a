package app.ptt;

import kotlin.Result;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;

import net.cyvivan.sibaruga.pttapp.MainActivity;

public final class SaveSelectionCoroutine extends S4.i_2 implements Function2 {
    public final UserProfile item;
    public final String slug;
    public final MainActivity activity;
    public Object result;

    public SaveSelectionCoroutine(UserProfile userprofile, Q4.d_2 continuation, String s, MainActivity mainactivity) {
        activity = mainactivity;
        slug = s;
        item = userprofile;
        super(2, continuation);
    }

    @Override
    public final Object invoke(Object obj, Object obj1) {
        return ((SaveSelectionCoroutine) l((Q4.d_2) obj1, obj)).n(Unit.INSTANCE);
    }

    @Override
    public final Q4.d_2 l(Q4.d_2 continuation, Object obj) {
        String s = slug;
        // The constructor takes its arguments in a different order from the fields: profile,
        // continuation, slug, activity.
        SaveSelectionCoroutine saveselection = new SaveSelectionCoroutine(item, continuation, s, activity);
        saveselection.result = obj;
        return saveselection;
    }

    @Override
    public final Object n(Object obj) {
        l3.a_2.h0(obj);
        Object outcome;
        try {
            // Stores the profile's id as the selection for slug.
            activity.repository().saveSelection(slug, item.id);
            outcome = Unit.INSTANCE;
        } catch (Throwable e) {
            outcome = l3.a_2.q(e);
        }
        // Returns true when the save completes and false when it throws. The exception itself is
        // not propagated to the caller.
        return !(outcome instanceof Result.Failure);
    }
}
