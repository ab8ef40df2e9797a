/*
 * Packs one of four WebRTC operations, chosen by kind, into a Callable so it can be run later as a
 * single unit. Every kind checks owner first. Kinds 0 and 1 attach or detach an audio sink on a
 * remote track. Kind 2 creates a PeerConnection from a factory. Any other kind applies a local
 * SessionDescription to a PeerConnection held in an ObjectRef, and passes the continuation in arg2
 * into the callback object given to setLocalDescription.
 */
package app.connection;

import io.livekit.android.room.track.RemoteAudioTrack;
import app.ptt.RemoteAudioSink;

import java.util.concurrent.Callable;

import livekit.org.webrtc.AudioTrackSink;
import livekit.org.webrtc.PeerConnection;
import livekit.org.webrtc.PeerConnectionFactory;
import livekit.org.webrtc.SessionDescription;

import kotlin.Unit;
import kotlin.jvm.internal.Ref.ObjectRef;
import kotlinx.coroutines.CancellableContinuation;
import io.livekit.android.webrtc.peerconnection.RTCThreadToken;

public final class TrackTask implements Callable {
    public final int kind;
    public final RTCThreadToken owner;
    /**
     * Its type depends on kind: the RemoteAudioTrack whose disposal gates kinds 0 and 1, a
     * PeerConnectionFactory for kind 2, and otherwise an ObjectRef whose element is the
     * PeerConnection.
     */
    public final Object target;
    /**
     * arg1 and arg2 are typed by kind: the track whose rtc track is changed and the sink (0, 1),
     * the RTCConfiguration and Observer (2), or the SessionDescription and CancellableContinuation
     * (other).
     */
    public final Object arg1;
    public final Object arg2;

    public TrackTask(RTCThreadToken owner, Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object call() {
        // Every case returns null without acting when owner.isDisposed() is true. Sink changes are skipped
        // while target.isDisposed$livekit_android_sdk_release() is true, but the case still returns Unit.INSTANCE.
        switch (this.kind) {
            case 0:
                if (this.owner.isDisposed()) {
                    return null;
                }
                if (!((RemoteAudioTrack) this.target).isDisposed$livekit_android_sdk_release()) {
                    RemoteAudioTrack track = (RemoteAudioTrack) this.arg1;
                    RemoteAudioSink remoteAudioSink = (RemoteAudioSink) this.arg2;
                    track.getRtcTrack().addSink(remoteAudioSink);
                }
                return Unit.INSTANCE;
            case 1:
                if (this.owner.isDisposed()) {
                    return null;
                }
                if (!((RemoteAudioTrack) this.target).isDisposed$livekit_android_sdk_release()) {
                    ((RemoteAudioTrack) this.arg1).getRtcTrack().removeSink((AudioTrackSink) this.arg2);
                }
                return Unit.INSTANCE;
            case 2:
                if (this.owner.isDisposed()) {
                    return null;
                }
                Object obj = this.arg2;
                PeerConnection peerConnectionCreatePeerConnection = ((PeerConnectionFactory) this.target).createPeerConnection((PeerConnection.RTCConfiguration) this.arg1, (PeerConnection.Observer) obj);
                // A null from createPeerConnection becomes an IllegalStateException, so kind 2
                // yields a PeerConnection or throws, unless owner is disposed.
                if (peerConnectionCreatePeerConnection != null) {
                    return peerConnectionCreatePeerConnection;
                }
                throw new IllegalStateException("peer connection creation failed?");
            default:
                if (this.owner.isDisposed()) {
                    return null;
                }
                PeerConnection peerConnection = (PeerConnection) ((ObjectRef) this.target).element;
                // An ObjectRef still holding null also yields null, the same result a disposed
                // owner gives.
                if (peerConnection == null) {
                    return null;
                }
                peerConnection.setLocalDescription(new app.ui.call.C_2(11, (CancellableContinuation) this.arg2), (SessionDescription) this.arg1);
                return Unit.INSTANCE;
        }
    }
}
