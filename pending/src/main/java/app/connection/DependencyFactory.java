/*
 * A dagger Factory whose get() returns one of four dependencies chosen by kind, each derived from
 * the single injected Provider source. The two constructors that take a lifecycle-package argument
 * fix kind at 2 and 1. The int constructor can pick any kind, and values other than 1 to 3 fall to
 * the default case, which returns the provider's OkHttpClient after a non-null check.
 */
package app.connection;

import livekit.org.webrtc.audio.AudioDeviceModule;
import livekit.org.webrtc.audio.JavaAudioDeviceModule;

import io.livekit.android.util.LKLog;
import io.livekit.android.util.LoggingLevel;
import kotlin.jvm.internal.Intrinsics;
import okhttp3.OkHttpClient;
import dagger.internal.Factory;
import javax.inject.Provider;

public final class DependencyFactory implements Factory {
   /**
    * It is queried on every get() call, so any caching is left to the provider.
    */
   public final Provider source;
   public final int kind;

   public DependencyFactory(Provider source, int kind) {
      this.kind = kind;
      this.source = source;
   }

   public DependencyFactory(Provider source, androidx.lifecycle.W_2 tic) {
      this.kind = 2;
      this.source = source;
   }

   public DependencyFactory(androidx.lifecycle.Z_2 lifecycleOwner, Provider source) {
      this.kind = 1;
      this.source = source;
   }

   @Override
   public Object get() {
      switch (kind) {
         default: {
            OkHttpClient okHttpClient = (OkHttpClient) (this.source.get());
            Intrinsics.checkNotNullParameter(okHttpClient, "okHttpClient");
            return okHttpClient;
         }
         case 1: {
            // prewarm is fixed to false here, so the choice depends only on the module's type.
            final boolean prewarm = false;
            final AudioDeviceModule audioDeviceModule = (AudioDeviceModule) (this.source.get());
            Intrinsics.checkNotNullParameter(audioDeviceModule, "audioDeviceModule");
            Object recordWriter;
            if (prewarm) {
               recordWriter = new k4.s_2();
            } else if (audioDeviceModule instanceof JavaAudioDeviceModule) {
               recordWriter = new k4.r_2((JavaAudioDeviceModule) audioDeviceModule);
            } else {
               LoggingLevel warn = LoggingLevel.WARN;
               // Logs only when WARN is at or above the level held in LKLog.Companion.getLoggingLevel().
               if (warn.compareTo(LKLog.Companion.getLoggingLevel()) >= 0) {
                  H4.k_2.h0(warn, null,
                        "Custom audio device module detected. Audio record prewarming is not available.");
               }
               recordWriter = new k4.s_2();
            }
            return recordWriter;
         }
         case 2:
            // The provider's value is only null-checked, and each call builds a fresh I4.e_2
            // around a fresh k4.c_2.
            Intrinsics.checkNotNullParameter((m4.e_2) (this.source.get()), "webrtcInitialization");
            return new I4.e_2(new k4.c_2());
         case 3: {
            I4.q_2 peerConnectionFactoryManager = (I4.q_2) (this.source.get());
            Intrinsics.checkNotNullParameter(peerConnectionFactoryManager, "peerConnectionFactoryManager");
            // Field a is read at call time, so the result reflects whatever the manager holds
            // then.
            return peerConnectionFactoryManager.a;
         }
      }
   }
}
