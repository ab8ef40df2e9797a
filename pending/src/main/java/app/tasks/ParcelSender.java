/*
 * Holds a target, an int and a long, and uses them in one of two ways depending on the
 * constructor. As a listener event, invoke adds the long and the int to two running totals on the
 * listener, keyed by a string that listener.b.d returns for the event's timeline and period, and
 * does nothing when the period is null. As a callback, b packs a cue list into a Bundle, marshals
 * it through a Parcel into bytes and writes them to the output as one sample with a computed
 * timestamp.
 */
package app.tasks;

import android.os.Bundle;
import android.os.Parcel;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import androidx.media3.common.Timeline;
import androidx.media3.common.util.ListenerSet;
import androidx.media3.exoplayer.analytics.AnalyticsListener;
import androidx.media3.exoplayer.analytics.MediaMetricsListener;
import androidx.media3.exoplayer.source.MediaSource;


public final class ParcelSender implements ListenerSet.Event, y0.c_2 {
    /**
     * Holds an EventTime when the first constructor built this object and an r1.k_2 when the
     * second did; invoke and b cast it to those types, so calling the other method throws
     * ClassCastException.
     */
    public final Object target;
    public final int number;
    public final long time;

    /**
     * The extra argument is not stored.
     */
    public ParcelSender(AnalyticsListener.EventTime target, int number, long time, long extra) {
        this.target = target;
        this.number = number;
        this.time = time;
    }

    @Override
    public final void invoke(Object obj) {
        MediaMetricsListener listener = (MediaMetricsListener) obj;
        listener.getClass();
        AnalyticsListener.EventTime eventTime = (AnalyticsListener.EventTime) this.target;
        MediaSource.MediaPeriodId periodId = eventTime.mediaPeriodId;
        if (periodId != null) {
            Timeline timeline = eventTime.timeline;
            String session = listener.b.d(timeline, periodId);
            HashMap hashMap = listener.h;
            Long previousTime = (Long) hashMap.get(session);
            HashMap hashMap2 = listener.g;
            Long previousCount = (Long) hashMap2.get(session);
            // A missing total counts as zero: with no entry and time 50 the stored total becomes
            // 50, and with a prior 300 it becomes 350.
            hashMap.put(session, Long.valueOf((previousTime == null ? 0 : previousTime.longValue()) + this.time));
            hashMap2.put(session, Long.valueOf((previousCount == null ? 0 : previousCount.longValue()) + ((long) this.number)));
        }
    }

    @Override
    public final void b(Object obj) {
        r1.a_2 cues = (r1.a_2) obj;
        r1.k_2 output = (r1.k_2) this.target;
        y0.j_2.h(output.h);
        Collection entries = cues.a;
        long duration = cues.c;
        com.google.firebase.messaging.i_2 converter = new com.google.firebase.messaging.i_2(12);
        ArrayList<Bundle> bundles = new ArrayList<>(entries.size());
        for (Object entry : entries) {
            bundles.add((Bundle) converter.apply(entry));
        }
        Bundle bundle = new Bundle();
        bundle.putParcelableArrayList("c", bundles);
        bundle.putLong("d", duration);
        // The Parcel is recycled only after marshall has returned the byte array that the
        // following lines use.
        Parcel obtain = Parcel.obtain();
        obtain.writeBundle(bundle);
        byte[] marshall = obtain.marshall();
        obtain.recycle();
        y0.m_2 buffer = output.c;
        buffer.getClass();
        buffer.D(marshall.length, marshall);
        output.a.d(marshall.length, buffer);
        long sampleTime = this.time;
        long startTime = cues.b;
        // When the cue start equals this sentinel, the sample time stays this.time. Otherwise,
        // with time 1000 and start 500 it is 1500 if the offset is Long.MAX_VALUE, or 700 if the
        // offset is 200, because a set offset replaces this.time.
        if (startTime == -9223372036854775807L) {
            y0.j_2.g(output.h.s == Long.MAX_VALUE);
        } else {
            long offset = output.h.s;
            if (offset == Long.MAX_VALUE) {
                sampleTime += startTime;
            } else {
                sampleTime = startTime + offset;
            }
        }
        output.a.b(sampleTime, this.number, marshall.length, 0, null);
    }

    public ParcelSender(r1.k_2 target, long time, int number) {
        this.target = target;
        this.time = time;
        this.number = number;
    }
}
