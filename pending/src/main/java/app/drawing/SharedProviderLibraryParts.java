// Library-internal parts of the R8-merged class SharedProvider (app/drawing/SharedProvider.java).
// They are the bodies of library classes merged into it (media3 DRM/codec-list/extractor/chunk
// placeholders, datatransport scheduler config, okhttp ALPN helpers, credentials and LiveKit
// protobuf converters) and name package-private or unmapped obfuscated library types, so they
// cannot compile outside their library. They are kept here verbatim, out of the build.
// The app uses SharedProvider only as kinds 3 and 11 (app/appcheck), which stay in SharedProvider.

// ---- SharedProvider.java lines 3-4
import media.MediaType;


// ---- SharedProvider.java lines 6-18

import calls.CallReason;
import calls.CallSource;
import calls.CallStatus;
import calls.CallController;

import androidx.media3.exoplayer.analytics.PlayerId;

import download.ApkDownloadStep;

import extractor.FrameWakeTask;
import androidx.media3.extractor.SeekMap;


// ---- SharedProvider.java lines 27-30
import app.push.MultiAdapter;

import com.google.protobuf.B_2;


// ---- SharedProvider.java lines 45-45: original class declaration
public class SharedProvider implements video.FrameListener, B_2, drm.DrmSessionManager, ApkDownloadStep, chunks.ChunkIterator, providers.ValueProvider, time.Clock, codecs.CodecList, extractor.ExtractorOutput, listeners.StateListener {

// ---- SharedProvider.java lines 100-316
    /**
     * HTTP_1_0 entries are dropped and the order of the rest is kept. An empty list yields an
     * empty list. Any element that is not an http.Protocol throws ClassCastException.
     */
    public static ArrayList toAlpnNames(List list) {
        Intrinsics.checkNotNullParameter(list, "protocols");
        ArrayList arrayList = new ArrayList();
        for (Object obj : list) {
            if (((http.Protocol) obj) != http.Protocol.HTTP_1_0) {
                arrayList.add(obj);
            }
        }
        ArrayList arrayList2 = new ArrayList(collections.CollectionUtils2.collectionSizeOrDefault(arrayList, 10));
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            arrayList2.add(((http.Protocol) it.next()).protocol);
        }
        return arrayList2;
    }

    /**
     * Each name is written as a one-byte length followed by its UTF-8 bytes, so [h2] encodes as
     * 0x02 'h' '2'. The prefix is the char count, which equals the byte count only for ASCII
     * names.
     */
    public static byte[] encodeAlpnProtocols(List list) throws EOFException {
        Intrinsics.checkNotNullParameter(list, "protocols");
        buffers.Buffer buffer = new buffers.Buffer();
        Iterator it = toAlpnNames(list).iterator();
        while (it.hasNext()) {
            String str = (String) it.next();
            buffer.writeByte(str.length());
            buffer.writeUtf8(str);
        }
        return buffer.readByteArray(buffer.size);
    }

    /**
     * This mapping relies on the declaration order of CallController. Ordinals 2 and 3 map to
     * UNRECOGNIZED, and any other ordinal outside 0 to 3 throws.
     */
    public static MediaType mapMediaType(CallController callController) {
        int ordinal = callController.ordinal();
        if (ordinal == 0) {
            return MediaType.AUDIO;
        }
        if (ordinal == 1) {
            return MediaType.VIDEO;
        }
        if (ordinal == 2 || ordinal == 3) {
            return MediaType.UNRECOGNIZED;
        }
        throw new NoWhenBranchMatchedException();
    }

    /**
     * A null or unknown tag falls through to a coded error with code 3. An interrupted request
     * uses code 1.
     */
    public static credentials.GetCredentialError errorFromTag(String type, String message) {
        if (type != null) {
            switch (type) {
                case "GET_CANCELED_TAG":
                    return new credentials.CancelledCredentialError(message);
                case "GET_NO_CREDENTIALS":
                    return new credentials.NoCredentialError(message);
                case "GET_INTERRUPTED":
                    return new credentials.CodedCredentialError(message, 1);
            }
        }
        return new credentials.CodedCredentialError(message, 3);
    }

    @Override
    public void onStateChanged(int type, int code, int extra, boolean enabled) {
    }

    /**
     * next() always returns false, so there is never a current chunk whose start or end time could
     * be read.
     */
    @Override
    public long getStartTime() {
        throw new NoSuchElementException();
    }

    @Override
    public drm.DrmSessionReference preacquireSession(drm.DrmEventDispatcher eventDispatcher, common.Format format) {
        return drm.DrmSessionReference.EMPTY;
    }

    @Override
    public MediaCodecInfo getCodecInfoAt(int index) {
        return MediaCodecList.getCodecInfoAt(index);
    }

    @Override
    public void onResult(int code, Serializable data) {
    }

    @Override
    public void endTracks() {
        throw new UnsupportedOperationException();
    }

    @Override
    public void seekMap(SeekMap seekMap) {
        throw new UnsupportedOperationException();
    }

    /**
     * Kind 21 yields a single-thread executor wrapper. Every other kind builds a scheduler config.
     */
    @Override
    public Object get() {
        switch (this.kind) {
            case 21:
                return new concurrency.ExecutorWrapper(1, Executors.newSingleThreadExecutor());
            default:
                // This kind-27 instance is passed in as well. Its getTime returns
                // System.currentTimeMillis().
                SharedProvider sharedProvider = new SharedProvider(27);
                HashMap hashMap = new HashMap();
                transport.Priority defaultPriority = transport.Priority.DEFAULT;
                Set set = Collections.EMPTY_SET;
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                hashMap.put(defaultPriority, new scheduling.ConfigValue(30000L, 86400000L, set));
                transport.Priority highestPriority = transport.Priority.HIGHEST;
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                hashMap.put(highestPriority, new scheduling.ConfigValue(1000L, 86400000L, set));
                transport.Priority veryLowPriority = transport.Priority.VERY_LOW;
                if (set == null) {
                    throw new NullPointerException("Null flags");
                }
                // Only VERY_LOW carries a flag (DEVICE_IDLE). DEFAULT and HIGHEST use the empty
                // flag set.
                Set unmodifiableSet = Collections.unmodifiableSet(new HashSet(Arrays.asList(scheduling.Flag.DEVICE_IDLE)));
                if (unmodifiableSet == null) {
                    throw new NullPointerException("Null flags");
                }
                hashMap.put(veryLowPriority, new scheduling.ConfigValue(86400000L, 86400000L, unmodifiableSet));
                // Every Priority constant needs an entry here. Adding a constant without a
                // matching put makes this throw IllegalStateException.
                if (hashMap.keySet().size() < transport.Priority.values().length) {
                    throw new IllegalStateException("Not all priorities have been configured");
                }
                new HashMap();
                return new scheduling.SchedulerConfig(sharedProvider, hashMap);
        }
    }

    @Override
    public void prepare() {
    }

    @Override
    public void onStarted() {
    }

    /**
     * Kind 7 maps 0 through 5 to a CallSource, and any other number to UNRECOGNIZED. Kind 8
     * decodes a CallStatus, and all other kinds decode a CallReason. A null argument throws on
     * unboxing or the cast.
     */
    @Override
    public Object convert(Object obj) {
        switch (this.kind) {
            case 7:
                int intValue = ((Integer) obj).intValue();
                CallSource source = null;
                if (intValue != 0) {
                    if (intValue != 1) {
                        if (intValue != 2) {
                            if (intValue != 3) {
                                if (intValue != 4) {
                                    if (intValue == 5) {
                                        source = CallSource.SIMULATION;
                                    }
                                } else {
                                    source = CallSource.BRIDGE_RTSP;
                                }
                            } else {
                                source = CallSource.CONNECTOR_TWILIO;
                            }
                        } else {
                            source = CallSource.CONNECTOR_WHATSAPP;
                        }
                    } else {
                        source = CallSource.FORWARDED;
                    }
                } else {
                    source = CallSource.CLOUD_AGENT;
                }
                return source == null ? CallSource.UNRECOGNIZED : source;
            case 8:
                CallStatus status = CallStatus.forNumber((Integer) obj);
                return status == null ? CallStatus.UNRECOGNIZED : status;
            default:
                CallReason reason = CallReason.forNumber((Integer) obj);
                return reason == null ? CallReason.UNRECOGNIZED : reason;
        }
    }

    @Override
    public boolean isFeatureRequired(String str, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        return false;
    }

    @Override
    public int getCodecCount() {
        return MediaCodecList.getCodecCount();
    }


// ---- SharedProvider.java lines 321-383

    @Override
    public long getEndTime() {
        throw new NoSuchElementException();
    }

    @Override
    public boolean next() {
        return false;
    }

    /**
     * Clear-content formats get no session (null). Formats with DRM init data get an error session
     * wrapping UnsupportedDrmException with code 6001. This must stay in step with getCryptoType.
     */
    @Override
    public MultiAdapter acquireSession(drm.DrmEventDispatcher eventDispatcher, common.Format format) {
        if (format.drmInitData == null) {
            return null;
        }
        return new MultiAdapter(4, new drm.DrmSessionException(new drm.UnsupportedDrmException(), 6001));
    }

    @Override
    public void onFirstFrameRendered() {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public FrameWakeTask track(int id, int type) {
        throw new UnsupportedOperationException();
    }

    @Override
    public int getCryptoType(common.Format format) {
        return format.drmInitData != null ? 1 : 0;
    }

    @Override
    public void release() {
    }

    @Override
    public boolean isFeatureSupported(String str, String str2, MediaCodecInfo.CodecCapabilities codecCapabilities) {
        // The only capability reported as supported is secure-playback for video/avc.
        return "secure-playback".equals(str) && "video/avc".equals(str2);
    }

    @Override
    public void onBoundsChanged(int left, int top, int right, int bottom) {
    }

    @Override
    public boolean secureDecodersExplicit() {
        return false;
    }

    @Override
    public void setPlayer(Looper looper, PlayerId playerId) {
    }
