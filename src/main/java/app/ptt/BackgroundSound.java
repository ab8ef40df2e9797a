package app.ptt;

import app.appcheck.AppCheckToken;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Success handler of a token fetch (TokenRequestAction kind 0, kind 1 here): hands the App Check
 * token's string and its expiry time (issued time plus lifetime, epoch ms) to the fetch's success
 * callback.
 */
public final class BackgroundSound implements Function1 {
    public final int kind;
    public final Function2 onSuccess;

    public BackgroundSound(int kind, Function2 onSuccess) {
        this.kind = kind;
        this.onSuccess = onSuccess;
    }

    @Override
    public final Object invoke(Object result) {
        AppCheckToken token = (AppCheckToken) result;
        this.onSuccess.invoke(token.token, Long.valueOf(token.issuedAt + token.lifetime));
        return Unit.INSTANCE;
    }
}
