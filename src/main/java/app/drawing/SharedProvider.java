/*
 * Groups small static helpers: a two-point Path, a Dalvik VM check, ResultReceiver replies for
 * failure and for activity results, and conversion to CharSequence. Each instance also serves as a
 * clock that returns wall-clock time, whatever its kind.
 */
package app.drawing;

import kotlin.NoWhenBranchMatchedException;
import android.content.Intent;
import android.graphics.Path;
import android.media.MediaCodecInfo;
import android.media.MediaCodecList;
import android.os.Bundle;
import android.os.Looper;
import android.os.ResultReceiver;

import java.io.EOFException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Executors;
import kotlin.jvm.internal.Intrinsics;

public class SharedProvider implements com.google.android.datatransport.runtime.time.Clock {
    public static SharedProvider instance = null;
    public final int kind;

    public SharedProvider(int kind) {
        this.kind = kind;
    }

    /**
     * Builds a single segment; for example, (0, 0) to (10, 5) yields one line between those
     * points.
     */
    public static Path createLinePath(float startX, float startY, float endX, float endY) {
        Path path = new Path();
        path.moveTo(startX, startY);
        path.lineTo(endX, endY);
        return path;
    }

    /**
     * Calling equals on the constant means a missing property gives false rather than throwing.
     */
    public static boolean isDalvikVm() {
        return "Dalvik".equals(System.getProperty("java.vm.name"));
    }

    /**
     * Only the receiver and errMsg must be non-null, so type may be null; the reply carries
     * FAILURE_RESPONSE true.
     */
    public static void sendFailure(ResultReceiver resultReceiver, String type, String errMsg) {
        Intrinsics.checkNotNullParameter(resultReceiver, "<this>");
        Intrinsics.checkNotNullParameter(errMsg, "errMsg");
        Bundle bundle = new Bundle();
        bundle.putBoolean("FAILURE_RESPONSE", true);
        bundle.putString("EXCEPTION_TYPE", type);
        bundle.putString("EXCEPTION_MESSAGE", errMsg);
        // Integer.MAX_VALUE serves as the result code for failures.
        resultReceiver.send(Integer.MAX_VALUE, bundle);
    }

    /**
     * The caller's resultCode is passed through as the receiver's result code, with the request
     * code and intent in the bundle.
     */
    public static void sendActivityResult(ResultReceiver resultReceiver, int requestCode, int resultCode, Intent intent) {
        Intrinsics.checkNotNullParameter(resultReceiver, "<this>");
        Bundle bundle = new Bundle();
        bundle.putBoolean("FAILURE_RESPONSE", false);
        bundle.putInt("ACTIVITY_REQUEST_CODE", requestCode);
        bundle.putParcelable("RESULT_DATA", intent);
        resultReceiver.send(resultCode, bundle);
    }

    /**
     * A CharSequence is returned as is; any other object goes through toString, so Integer 42
     * becomes "42".
     */
    public static final CharSequence toCharSequence(Object obj) {
        // Throws on null.
        obj.getClass();
        if (obj instanceof CharSequence) {
            return (CharSequence) obj;
        }
        return obj.toString();
    }

    @Override
    public long getTime() {
        // Returns milliseconds since the epoch.
        return System.currentTimeMillis();
    }
}
