package app.connection;

import livekit.org.webrtc.audio.AudioDeviceModule;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;

/**
 * One provider class for several dependencies, picked by kind. 1 gives the audio record writer, 2
 * a WebRTC initializer, 3 the factory manager's a field, and any other value the OkHttp client.
 * The two-argument constructors fix kind at 2 and 1.
 */
public final class DependencyFactory implements i4.c_2 {
   public final L4.a_2 source;
   public final int kind;

   public DependencyFactory(L4.a_2 source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   public DependencyFactory(L4.a_2 source, androidx.lifecycle.W_2 tic) {
      this.kind = 2;
      this.source = source;
   }

   public DependencyFactory(androidx.lifecycle.Z_2 lifecycleOwner, L4.a_2 source) {
      this.kind = 1;
      this.source = source;
   }

   @Override
   public Object get() {
      switch (kind) {
         default: {
            G5.s_2 okHttpClient = (G5.s_2) (this.source.get());
            b5.i_2.e(okHttpClient, "okHttpClient");
            return okHttpClient;
         }
         case 1: {
            final boolean prewarm = false;
            final AudioDeviceModule audioDeviceModule = (AudioDeviceModule) (this.source.get());
            b5.i_2.e(audioDeviceModule, "audioDeviceModule");
            Object recordWriter;
            if (prewarm) {
               recordWriter = new k4.s_2();
            } else if (audioDeviceModule instanceof JavaAudioDeviceModule) {
               recordWriter = new k4.r_2((JavaAudioDeviceModule) audioDeviceModule);
            } else {
               H4.n_2 warn = H4.n_2.WARN;
               // Logs only when WARN is at or above the level held in H4.l.a.
               if (warn.compareTo(H4.l.a) >= 0) {
                  H4.k_2.h0(warn, null,
                        "Custom audio device module detected. Audio record prewarming is not available.");
               }
               recordWriter = new k4.s_2();
            }
            return recordWriter;
         }
         case 2:
            // The initialization dependency is resolved before the result is built. Its value is
            // checked but not kept.
            b5.i_2.e((m4.e_2) (this.source.get()), "webrtcInitialization");
            return new I4.e_2(new k4.c_2());
         case 3: {
            I4.q_2 peerConnectionFactoryManager = (I4.q_2) (this.source.get());
            b5.i_2.e(peerConnectionFactoryManager, "peerConnectionFactoryManager");
            return peerConnectionFactoryManager.a;
         }
      }
   }
}
