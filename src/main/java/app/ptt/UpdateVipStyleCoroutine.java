/*
 * A coroutine body that PATCHes /v1/me/vip-style with a JSON body of crown, nameColor, aura and
 * nameEffect, authorized with the captured token through the activity's ApiClient. It returns the
 * response's "style" object as the coroutine's value. It has no suspension point and runs on the
 * dispatcher that starts it. Null arguments, request failures and a missing "style" key all
 * propagate unwrapped through sneakyThrow.
 */
package app.ptt;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlinx.coroutines.CoroutineScope;
import net.cyvivan.sibaruga.pttapp.MainActivity;

import org.json.JSONObject;
import kotlin.coroutines.jvm.internal.SuspendLambda;

public final class UpdateVipStyleCoroutine extends SuspendLambda implements Function2<Object, Object, Object> {
    public final MainActivity activity;
    public final int crown;
    public final String nameColor;
    public final int aura;
    public final int nameEffect;
    public final String authToken;

    public UpdateVipStyleCoroutine(MainActivity mainActivity, int crown, String nameColor, int aura, int nameEffect, String authToken, Continuation continuation) {
        super(2, continuation);
        this.activity = mainActivity;
        this.crown = crown;
        this.nameColor = nameColor;
        this.aura = aura;
        this.nameEffect = nameEffect;
        this.authToken = authToken;
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        CoroutineScope scope = (CoroutineScope) p1;
        return ((UpdateVipStyleCoroutine) create(scope, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Continuation create(Object obj, Continuation continuation) {
        // Every captured value is carried into the instance that is bound to the new continuation.
        return new UpdateVipStyleCoroutine(this.activity, this.crown, this.nameColor, this.aura, this.nameEffect, this.authToken, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            CoroutineSingletons aStaticFlag = CoroutineSingletons.COROUTINE_SUSPENDED;
            ResultKt.throwOnFailure(obj);
            MainActivity activity = this.activity;
            // getClass() forces a NullPointerException here if activity is null.
            activity.getClass();
            ApiClient apiClient = activity.getAudioRoute();
            String token = this.authToken;
            Intrinsics.checkNotNullParameter(token, "authToken");
            String color = this.nameColor;
            // nameColor is only checked for null. Its format is sent as given.
            Intrinsics.checkNotNullParameter(color, "nameColor");
            // getJSONObject throws JSONException when "style" is absent or not an object. Example:
            // crown 1, nameColor "gold", aura 0 and nameEffect 2 send those four keys with those
            // values.
            JSONObject style = apiClient.sendAuthorized("/v1/me/vip-style", "PATCH", new JSONObject().put("crown", this.crown).put("nameColor", color).put("aura", this.aura).put("nameEffect", this.nameEffect).toString(), token).getJSONObject("style");
            Intrinsics.checkNotNullExpressionValue(style, "getJSONObject(...)");
            return style;
        } catch (Throwable th) {
            // Rethrows the original throwable, so callers see the JSONException or client error
            // itself and not a wrapper.
            throw sneakyThrow(th);
        }
    }

    // Rethrows checked exceptions (e.g. JSONException) without declaring them
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
