// Library-internal parts of app.appcheck.DispatchRunnable: these case bodies (and members) use package-private or
// obfuscated library classes (media3, firebase, androidx internals) and cannot compile outside
// their library. They are kept here verbatim, out of the build; DispatchRunnable throws
// UnsupportedOperationException for these cases.
package app.appcheck;

import androidx.media3.exoplayer.ExoPlayerImpl;
import androidx.media3.exoplayer.PlaybackInfo;
import androidx.media3.exoplayer.PlaylistTimeline;
import com.google.firebase.components.LazySet;
import androidx.media3.common.DecoderCounters;
import com.google.firebase.components.OptionalProvider;
import androidx.media3.exoplayer.ExoPlayerImplInternal;
import androidx.media3.exoplayer.source.ProgressiveMediaPeriod;
import com.google.firebase.concurrent.CustomThreadFactory;

final class DispatchRunnableLibraryParts {
    public int opcode;
    public Object target;
    public Object payload;

    public final void run() {
        switch (this.opcode) {
            case 2: {
                ExoPlayerImpl player = (ExoPlayerImpl) this.target;
                ExoPlayerImplInternal.PlaybackInfoUpdate update = (ExoPlayerImplInternal.PlaybackInfoUpdate) this.payload;
                // pendingOperationAcks counts outstanding operations and update.operationAcks acknowledges some of them. The new
                // playback info is applied only when the count reaches exactly 0.
                int pendingAcks = player.pendingOperationAcks -= update.operationAcks;
                if (update.positionDiscontinuity) {
                    player.pendingDiscontinuityReason = update.discontinuityReason;
                    player.pendingDiscontinuity = true;
                }
                if (pendingAcks == 0) {
                    Timeline timeline = ((PlaybackInfo) update.playbackInfo).timeline;
                    // A timeline that goes from non-empty to empty resets maskingWindowIndex to -1 and maskingWindowPositionMs to 0.
                    if (!player.playbackInfo.timeline.isEmpty() && timeline.isEmpty()) {
                        player.maskingWindowIndex = -1;
                        player.maskingWindowPositionMs = 0L;
                    }
                    if (!timeline.isEmpty()) {
                        List timelines = Arrays.asList(((PlaylistTimeline) timeline).timelines);
                        // The child timelines are matched to the entries of mediaSourceHolderSnapshots by index, so both
                        // lists must have the same length.
                        Assertions.checkState(timelines.size() == player.mediaSourceHolderSnapshots.size());
                        for (int i = 0; i < timelines.size(); i++) {
                            ((ExoPlayerImpl.MediaSourceHolderSnapshot) player.mediaSourceHolderSnapshots.get(i)).timeline = (Timeline) timelines.get(i);
                        }
                    }
                    boolean positionDiscontinuity = true;
                    // Long.MIN_VALUE + 1, used here as the "no start position" marker.
                    long startPositionUs = -9223372036854775807L;
                    if (player.pendingDiscontinuity) {
                        // A discontinuity is reported only if the period id or the position
                        // differs from the current playbackInfo.
                        if (((PlaybackInfo) update.playbackInfo).periodId.equals(player.playbackInfo.periodId) && ((PlaybackInfo) update.playbackInfo).discontinuityStartPositionUs == player.playbackInfo.positionUs) {
                            positionDiscontinuity = false;
                        }
                        if (positionDiscontinuity) {
                            if (!timeline.isEmpty() && !((PlaybackInfo) update.playbackInfo).periodId.isAd()) {
                                PlaybackInfo playbackInfo = (PlaybackInfo) update.playbackInfo;
                                MediaSource.MediaPeriodId periodId = playbackInfo.periodId;
                                long positionUs = playbackInfo.discontinuityStartPositionUs;
                                Object periodUid = periodId.periodUid;
                                Timeline.Period period = player.period;
                                timeline.getPeriodByUid(periodUid, period);
                                // Adds the period's offset positionInWindowUs. For example, positionUs 2,000,000
                                // with positionInWindowUs = 500,000 gives 2,500,000.
                                startPositionUs = positionUs + period.positionInWindowUs;
                            } else {
                                startPositionUs = ((PlaybackInfo) update.playbackInfo).discontinuityStartPositionUs;
                            }
                        }
                    } else {
                        startPositionUs = -9223372036854775807L;
                        positionDiscontinuity = false;
                    }
                    // pendingDiscontinuity is cleared before updatePlaybackInfo, so the next batch of updates starts without a pending
                    // discontinuity.
                    player.pendingDiscontinuity = false;
                    player.updatePlaybackInfo((PlaybackInfo) update.playbackInfo, 1, positionDiscontinuity, player.pendingDiscontinuityReason, startPositionUs, -1, false);
                }
                return;
            }
            case 3: {
                PlayerMessage message = (PlayerMessage) this.payload;
                ((ExoPlayerImplInternal) this.target).getClass();
                try {
                    // Acquires and releases the message's monitor and does nothing inside.
                    // Delivery therefore waits for any current holder and sees that holder's
                    // writes.
                    synchronized (message) {
                    }
                    if (message.isCanceled()) {
                        return;
                    }
                    try {
                        message.getTarget().handleMessage(message.getType(), message.getPayload());
                    } finally {
                        // The message is marked done even when its handler throws.
                        message.markAsProcessed(true);
                    }
                    return;
                } catch (ExoPlaybackException e) {
                    androidx.media3.common.util.Log.e("ExoPlayerImplInternal", "Unexpected error delivering message on external thread.", e);
                    throw new RuntimeException(e);
                }
            }
            case 4: {
                AudioRendererEventListener.EventDispatcher dispatcher = (AudioRendererEventListener.EventDispatcher) this.target;
                DecoderCounters counters = (DecoderCounters) this.payload;
                dispatcher.getClass();
                // Synchronizes on counters so this thread sees the writes made while the lock was
                // held.
                synchronized (counters) {
                }
                ExoPlayerImpl.ComponentListener listener = (ExoPlayerImpl.ComponentListener) dispatcher.listener;
                int unused = Util.SDK_INT;
                DefaultAnalyticsCollector collector = listener.this$0.analyticsCollector;
                collector.sendEvent(collector.generateEventTime((MediaSource.MediaPeriodId) collector.mediaPeriodQueueTracker.playingMediaPeriod), 1013, new C0.q_2(23));
                return;
            }
            case 5: {
                AudioTrackConfig format = (AudioTrackConfig) this.payload;
                AudioRendererEventListener.EventDispatcher dispatcher = ((MediaCodecAudioRenderer) ((f2.i_2) this.target).p).eventDispatcher;
                Handler handler = dispatcher.handler;
                // With no handler, the format is dropped and nothing is posted.
                if (handler != null) {
                    handler.post(new E0.j_2(dispatcher, format, 2));
                }
                return;
            }
            case 15: {
                OptionalProvider provider = (OptionalProvider) this.target;
                Provider delegate = (Provider) this.payload;
                // delegate holds the sentinel EMPTY_PROVIDER until the first provide. A second call throws.
                if (provider.delegate != OptionalProvider.EMPTY_PROVIDER) {
                    throw new IllegalStateException("provide() can be called only once.");
                }
                Deferred.DeferredHandler deferredHandler;
                // The pending handler is taken and the delegate installed under one lock.
                synchronized (provider) {
                    deferredHandler = provider.handler;
                    provider.handler = null;
                    provider.delegate = delegate;
                }
                deferredHandler.getClass();
                deferredHandler.handle(delegate);
                return;
            }
            case 16: {
                LazySet lazySet = (LazySet) this.target;
                Provider provider = (Provider) this.payload;
                synchronized (lazySet) {
                    // Until actualSet is set, providers are queued in providers. After that, each one is resolved
                    // right away and its value added to actualSet.
                    if (lazySet.actualSet == null) {
                        lazySet.providers.add(provider);
                    } else {
                        lazySet.actualSet.add(provider.get());
                    }
                }
                return;
            }
            case 17: {
                D1.e_2 holder = ((G0.q_2) this.target).q;
                G0.j_2 item = (G0.j_2) this.payload;
                ((H0.b_2) ((G0.k_2) holder.p).p.r.get(item.m)).e(true);
                return;
            }
            case 18: {
                CustomThreadFactory threadFactory = (CustomThreadFactory) this.target;
                // The factory's priority and StrictMode policy are applied to the running thread
                // before the task starts.
                android.os.Process.setThreadPriority(threadFactory.priority);
                StrictMode.ThreadPolicy threadPolicy = threadFactory.policy;
                if (threadPolicy != null) {
                    StrictMode.setThreadPolicy(threadPolicy);
                }
                ((Runnable) this.payload).run();
                return;
            }
            case 19: {
                Callable callable = (Callable) this.target;
                f2.i_2 completer = (f2.i_2) this.payload;
                try {
                    Object result = callable.call();
                    G3.i_2 future = (G3.i_2) completer.p;
                    future.getClass();
                    // A null result is stored as w.h_2.u, because null is the expected current
                    // value in the compare-and-set below.
                    Object value = result == null ? w.h_2.u : result;
                    // Only the completion that wins the compare-and-set runs the follow-up.
                    if (w.h_2.t.h(future, null, value)) {
                        w.h_2.c(future);
                    }
                } catch (Exception e) {
                    completer.I(e);
                }
                return;
            }
            case 21: {
                H0.b_2 loader = (H0.b_2) this.target;
                // w is cleared before f is called.
                loader.w = false;
                loader.f((Uri) this.payload);
                return;
            }
            case 23:
                ((y0.c_2) this.target).b(this.payload);
                return;
            case 24:
                ((ProgressiveMediaPeriod) this.target).setSeekMap((SeekMap) this.payload);
                return;
            case 25: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                dispatcher.getClass();
                int unused = Util.SDK_INT;
                ExoPlayerImpl player = ((ExoPlayerImpl.ComponentListener) dispatcher.listener).this$0;
                player.getClass();
                C0.C_2 event = new C0.C_2((VideoSize) this.payload);
                player.listeners.sendEvent(25, event);
                return;
            }
            case 26: {
                VideoRendererEventListener.EventDispatcher dispatcher = (VideoRendererEventListener.EventDispatcher) this.target;
                DecoderCounters counters = (DecoderCounters) this.payload;
                dispatcher.getClass();
                synchronized (counters) {
                }
                ExoPlayerImpl.ComponentListener listener = (ExoPlayerImpl.ComponentListener) dispatcher.listener;
                int unused = Util.SDK_INT;
                DefaultAnalyticsCollector collector = listener.this$0.analyticsCollector;
                AnalyticsListener.EventTime eventTime = collector.generateEventTime((MediaSource.MediaPeriodId) collector.mediaPeriodQueueTracker.playingMediaPeriod);
                collector.sendEvent(eventTime, 1020, new A1.F_2(eventTime, counters, 9));
                return;
            }
            case 27: {
                int unused = JobInfoSchedulerService.o;
                ((JobInfoSchedulerService) this.target).jobFinished((JobParameters) this.payload, false);
                return;
            }
            case 28: {
                Object value = ((ObjectRef) this.payload).element;
                ((ChannelCallbacks) (U.d_2) this.target).resolve(value);
                return;
            }
            default: {
                // The exception message is wrapped with code 5 and resolved like a normal value.
                D2.a_2 failure = new D2.a_2(((Exception) this.payload).getMessage(), 5);
                ((ChannelCallbacks) (U.d_2) this.target).resolve(failure);
                return;
            }
        }
    }
}
