package app.ptt;

import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.Request;

public final class NameSuffixMapper implements Function1 {
    public final int mode;
    public final Request settings;

    public NameSuffixMapper(Request settings, int i) {
        this.mode = i;
        this.settings = settings;
    }

    @Override
    public final Object invoke(Object obj) {
        int i = this.mode;
        String profileName = (String) obj;
        switch (i) {
            case 0:
                Intrinsics.checkNotNullParameter(profileName, "name");
                return profileName + ":" + CollectionsKt.joinToString(this.settings.headers().values(profileName), "\u0000", "", "", -1, "...", (Function1) null);
            default:
                Intrinsics.checkNotNullParameter(profileName, "name");
                return profileName + ":" + CollectionsKt.joinToString(this.settings.headers().values(profileName), "\u0000", "", "", -1, "...", (Function1) null);
        }
    }
}
