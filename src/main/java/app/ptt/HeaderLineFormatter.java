package app.ptt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import okhttp3.Request;

/**
 * joinToString transform for a request's header names: one "name: value" line per header, with
 * several values of one name joined by ", ". Used for the key that identical GET requests share.
 * kind is the call site's kind.
 */
public final class HeaderLineFormatter implements Function1<Object, String> {
    public final Request request;
    public final int kind;

    public HeaderLineFormatter(Request request, int kind) {
        this.request = request;
        this.kind = kind;
    }

    @Override
    public final String invoke(Object name) {
        String headerName = (String) name;
        return headerName + ": " + CollectionsKt.joinToString(this.request.headers(headerName), ", ", "", "", -1, "...", null);
    }
}
