/*
 * Coroutine body that saves edits to a ChannelOccupant's profile through the activity's ApiClient.
 * invoke creates a fresh copy bound to the given continuation and runs invokeSuspend at once.
 * invokeSuspend rethrows a failed resume result, then makes one updateUserProfile call and returns
 * its result as the coroutine result.
 */
package app.ptt;

import android.widget.EditText;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;

import kotlinx.coroutines.CoroutineScope;

import net.cyvivan.sibaruga.pttapp.MainActivity;

import util.ToastUtil;

public final class SaveEntryCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final ChannelOccupant entry;
    public final EditText titleField;
    public final EditText bodyField;
    public final EditText tagField;

    public SaveEntryCoroutine(MainActivity activity, ChannelOccupant entry, EditText titleField, EditText bodyField, EditText tagField, Continuation continuation) {
        super(2, continuation);
        this.activity = activity;
        this.entry = entry;
        this.titleField = titleField;
        this.bodyField = bodyField;
        this.tagField = tagField;
    }

    @Override
    public final Object invoke(Object scope, Object continuation) {
        CoroutineScope coroutineScope = (CoroutineScope) scope;
        // Unit is the starting result; updateUserProfile is called without a continuation, so the
        // body runs straight through.
        return ((SaveEntryCoroutine) create(coroutineScope, (Continuation) continuation)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object value, Continuation continuation) {
        // Copies the captured activity, entry and three fields, so each run gets its own instance.
        return new SaveEntryCoroutine(this.activity, this.entry, this.titleField, this.bodyField, this.tagField, continuation);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineSingletons coroutineSingletons = CoroutineSingletons.COROUTINE_SUSPENDED;
        ResultKt.throwOnFailure(result);
        int i = MainActivity.dVersion;
        MainActivity mainActivity = this.activity;
        ApiClient ApiClient = mainActivity.getAudioRoute();
        String token = mainActivity.accessToken;
        // accessToken must be set before this runs; a null token throws NullPointerException
        // before any request is sent.
        Intrinsics.checkNotNull(token);
        ChannelOccupant channelOccupant = this.entry;
        // The arguments are the token, the occupant id, the title text, the existing callsign, the
        // body text, five nulls, the tag text and a final null. The callsign is taken from the
        // entry, not from an edit field.
        return ApiClient.updateUserProfile(token, channelOccupant.id, ToastUtil.textOf(this.titleField), channelOccupant.callsign, ToastUtil.textOf(this.bodyField), null, null, null, null, null, ToastUtil.textOf(this.tagField), null);
    }
}
