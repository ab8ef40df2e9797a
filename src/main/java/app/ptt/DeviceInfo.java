package app.ptt;

import android.os.Build;

/**
 * The platform API level of the device the app runs on (Build.VERSION.SDK_INT), for the
 * receivers' version checks.
 */
public final class DeviceInfo {
    public static final int SDK_INT = Build.VERSION.SDK_INT;

    private DeviceInfo() {
    }
}
