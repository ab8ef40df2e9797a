/*
 * Predicate over map entries that compares each entry with a fixed event time and returns a
 * Boolean. kind selects the rule, and kinds 3 and above delegate to PttAudioService.
 */
package app.ptt;

import java.util.Map;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;
import net.cyvivan.sibaruga.pttapp.PttAudioService;

public final class MapEntryFilter implements Function1 {
    public final int kind;
    public final long $eventTime;

    public MapEntryFilter(long eventTime, int kind) {
        this.kind = kind;
        this.$eventTime = eventTime;
    }

    @Override
    public final Object invoke(Object obj) {
        boolean matches;
        switch (this.kind) {
            case 0:
                Map.Entry mapEntry = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(mapEntry, "");
                // Matches when the level's time is more than 200 before the event time. Example:
                // event 1000 with time 799 gives 201 and matches; time 800 gives exactly 200 and
                // does not.
                matches = this.$eventTime - ((Level) mapEntry.getValue()).time > 200;
                break;
            case 1:
                Map.Entry mapEntry2 = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(mapEntry2, "");
                // The comparison is inclusive: a value equal to eventTime matches.
                matches = ((Number) mapEntry2.getValue()).longValue() <= this.$eventTime;
                break;
            case 2:
                Map.Entry mapEntry3 = (Map.Entry) obj;
                Intrinsics.checkNotNullParameter(mapEntry3, "");
                // Same inclusive comparison, applied to Arrival.until.
                matches = ((Arrival) mapEntry3.getValue()).until <= this.$eventTime;
                break;
            case 3:
                matches = PttAudioService.isStaleEntry(this.$eventTime, (Map.Entry) obj);
                break;
            default:
                matches = PttAudioService.isExpiredEntry(this.$eventTime, (Map.Entry) obj);
                break;
        }
        return Boolean.valueOf(matches);
    }
}
