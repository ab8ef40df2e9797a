package app.ptt;

import java.util.Arrays;

import livekit.org.webrtc.RTCStatsReport;

/**
 * A single mapper whose behaviour is chosen by kind. Any kind other than 0 to 2 takes the default
 * branch.
 */
public final class ValueMapper implements a5.l {
    public final /* synthetic */ int kind;

    public /* synthetic */ ValueMapper(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object a(Object obj) {
        switch (this.kind) {
            case 0:
                return N4.k_2.x0(((RTCStatsReport) obj).getStatsMap().values());
            case 1:
                String it = (String) obj;
                b5.i_2.e(it, "it");
                return SyncTimestamps.INSTANCE.timestampOf(it);
            case 2:
                // Formats one byte as two hex digits. Negative bytes are treated as unsigned, so
                // 10 gives "0a" and -1 gives "ff".
                return String.format("%02x", Arrays.copyOf(new Object[]{(Byte) obj}, 1));
            default:
                ((Float) obj).getClass();
                int noPointerId = LevelSliderView.NO_POINTER_ID;
                return M4.x_2.a;
        }
    }
}
