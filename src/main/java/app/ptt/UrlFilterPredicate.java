package app.ptt;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import kotlin.text.StringsKt;


public final class UrlFilterPredicate implements Function1 {
    public final int kind;
    public final PresentationImageLoader host;

    public UrlFilterPredicate(PresentationImageLoader presentationImageLoader, int i) {
        this.kind = i;
        this.host = presentationImageLoader;
    }

    @Override
    public final Object invoke(Object o) {
        String it = (String) o;
        switch (this.kind) {
            case 0:
                Intrinsics.checkNotNullParameter(it, "it");
                if (!StringsKt.startsWith(it, "https://", false)) {
                    this.host.getClass();
                    if (!PresentationImageLoader.isAllowedUrl(it)) {
                        return false;
                    }
                }
                return true;
            default:
                Intrinsics.checkNotNullParameter(it, "it");
                PresentationImageLoader loader = this.host;
                // cacheFor picks the cache for this URL, and the chain stops at the first check
                // that finds the URL.
                return loader.cacheFor(it).get(it) == null && !loader.pendingRequests.containsKey(it) && !loader.failedUrls.contains(it) && !loader.isLoading(it);
        }
    }
}
