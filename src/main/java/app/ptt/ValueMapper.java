/*
 * One-argument function whose kind chooses the mapping. Kind 0 yields a sequence over an
 * RTCStatsReport's stats values, 1 looks up ProfileFeature.timestampOf for a string, 2 formats a
 * byte as hex, and any other kind takes a Float and returns Unit.
 */
package app.ptt;

import java.util.Arrays;

import livekit.org.webrtc.RTCStatsReport;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class ValueMapper implements Function1 {
    public final /* synthetic */ int kind;

    public /* synthetic */ ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object invoke(Object obj) {
        switch (this.kind) {
            case 0:
                return CollectionsKt.asSequence(((RTCStatsReport) obj).getStatsMap().values());
            case 1:
                String it = (String) obj;
                Intrinsics.checkNotNullParameter(it, "it");
                return ProfileFeature.INSTANCE.timestampOf(it);
            case 2:
                // Gives two lowercase hex digits. For example, 10 gives 0a, and a negative byte
                // such as -1 gives ff.
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            default:
                ((Float) obj).getClass();
                int noPointerId = LevelSliderView.NO_POINTER_ID;
                return Unit.INSTANCE;
        }
    }
}
