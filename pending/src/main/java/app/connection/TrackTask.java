package app.connection;

import A4.t_2;

import app.ptt.RemoteAudioSink;

import java.util.concurrent.Callable;

import livekit.org.webrtc.AudioTrackSink;
import livekit.org.webrtc.PeerConnection;
import livekit.org.webrtc.PeerConnectionFactory;
import livekit.org.webrtc.SessionDescription;

/**
 * kind picks the action: 0 adds the sink to arg1's track, 1 removes it, 2 creates a peer
 * connection, and any other value sets the local description.
 */
public final class TrackTask implements Callable {
    public final int kind;
    public final J4.a_2 owner;
    public final Object target;
    public final Object arg1;
    public final Object arg2;

    public TrackTask(J4.a_2 owner, Object target, Object arg1, Object arg2, int kind) {
        this.kind = kind;
        this.owner = owner;
        this.target = target;
        this.arg1 = arg1;
        this.arg2 = arg2;
    }

    @Override
    public final Object call() {
        // Every case returns null without acting when owner.a() is true. Sink changes are skipped
        // while target.e() is true, but the case still returns M4.x_2.a.
        switch (this.kind) {
            case 0:
                if (this.owner.a()) {
                    return null;
                }
                if (!((t_2) this.target).e()) {
                    t_2 track = (t_2) this.arg1;
                    RemoteAudioSink remoteAudioSink = (RemoteAudioSink) this.arg2;
                    track.j.addSink(remoteAudioSink);
                }
                return M4.x_2.a;
            case 1:
                if (this.owner.a()) {
                    return null;
                }
                if (!((t_2) this.target).e()) {
                    ((t_2) this.arg1).j.removeSink((AudioTrackSink) this.arg2);
                }
                return M4.x_2.a;
            case 2:
                if (this.owner.a()) {
                    return null;
                }
                Object obj = this.arg2;
                PeerConnection peerConnectionCreatePeerConnection = ((PeerConnectionFactory) this.target).createPeerConnection((PeerConnection.RTCConfiguration) this.arg1, (PeerConnection.Observer) obj);
                if (peerConnectionCreatePeerConnection != null) {
                    return peerConnectionCreatePeerConnection;
                }
                // A null peer connection becomes an exception instead of a return value.
                throw new IllegalStateException("peer connection creation failed?");
            default:
                if (this.owner.a()) {
                    return null;
                }
                PeerConnection peerConnection = (PeerConnection) ((b5.t_2) this.target).o;
                // With no peer connection stored in target, nothing is set and null is returned.
                if (peerConnection == null) {
                    return null;
                }
                peerConnection.setLocalDescription(new app.ui.call.C_2(11, (m5.q_2) this.arg2), (SessionDescription) this.arg1);
                return M4.x_2.a;
        }
    }
}
