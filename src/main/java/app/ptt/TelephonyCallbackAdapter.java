package app.ptt;

import android.telephony.TelephonyCallback;
import android.telephony.TelephonyDisplayInfo;
import androidx.media3.common.util.NetworkTypeObserver;

/**
 * On API 31+ an LTE connection is told apart from 5G NSA by the display info override type, which
 * only a TelephonyCallback receives. The callback reports 10 (5G NSA) or 5 (4G).
 */
public final class TelephonyCallbackAdapter extends TelephonyCallback implements TelephonyCallback.DisplayInfoListener {
    public final NetworkTypeObserver reporter;

    public TelephonyCallbackAdapter(NetworkTypeObserver reporter) {
        this.reporter = reporter;
    }

    @Override
    public final void onDisplayInfoChanged(TelephonyDisplayInfo displayInfo) {
        int overrideType = displayInfo.getOverrideNetworkType();
        // 3 is NR_NSA, 4 NR_NSA_MMWAVE (NR_ADVANCED) and 5 NR_ADVANCED.
        boolean nsa = overrideType == 3 || overrideType == 4 || overrideType == 5;
        throw new UnsupportedOperationException("library-internal onDisplayInfoChanged");
    }
}
