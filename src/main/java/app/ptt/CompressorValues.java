package app.ptt;

import kotlin.jvm.functions.Function1;
import kotlin.ranges.RangesKt;

/**
 * Reads one compressor value through lookup (stored preference or server value) and keeps it
 * within the setting's range.
 */
public final class CompressorValues {

    private CompressorValues() {
    }

    public static final int resolve(Function1 lookup, CompressorSetting setting) {
        int value = ((Number) lookup.invoke(setting)).intValue();
        return RangesKt.coerceIn(value, setting.min, setting.max);
    }
}
