package app.ptt

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference
import net.cyvivan.sibaruga.pttapp.PttAudioService

/**
 * Behaviour is fixed by mode at construction, and the expected type of target depends on mode.
 */
class PttHandler : Handler {
   val mode: Int
   var target: Any? = null

   /**
    * Binds to the calling thread's looper and mode 2, so every message goes to the dialog branch.
    */
   constructor() : super() {
      this.mode = 2
   }

   constructor(target: Any?, looper: Looper, mode: Int) : super(looper) {
      this.mode = mode
      this.target = target
   }

   /**
    * what 1 queues a plain input buffer, 2 a secure one, 3 calls e.c(), and 4 applies a Bundle of
    * parameters. Any other code is recorded as an error.
    */
   private fun handleCodecMessage(message: Message) {
      val codecWrapper = this.target as J0.f_2
      val code: Int = message.what
      var bufferInfoHolder: J0.e_2? = null
      if (code != 1) {
         if (code != 2) {
            if (code != 3) {
               if (code != 4) {
                  val errorRef = codecWrapper.d
                  val runtimeException: RuntimeException = IllegalStateException(message.what.toString())

                  // Only the first error is kept. The loop retries until it stores this one or
                  // sees one already stored, which it leaves in place.
                  while (!errorRef.compareAndSet(null, runtimeException)) {
                     if (errorRef.get() != null) {
                        break
                     }
                  }
               } else {
                  val parameters = message.obj as Bundle

                  try {
                     codecWrapper.a.setParameters(parameters)
                  } catch (codecError: RuntimeException) {
                     val errorRef = codecWrapper.d

                     while (!errorRef.compareAndSet(null, codecError)) {
                        if (errorRef.get() != null) {
                           break
                        }
                     }
                  }
               }
            } else {
               codecWrapper.e.c()
            }
         } else {
            val holder = message.obj as J0.e_2
            bufferInfoHolder = holder
            val index: Int = holder.a
            val cryptoInfo = holder.c
            val presentationTimeUs: Long = holder.d
            val flags: Int = holder.e

            try {
               // Secure queueing holds the class-wide lock f_2.h.
               synchronized(J0.f_2.h) {
                  codecWrapper.a.queueSecureInputBuffer(index, 0, cryptoInfo, presentationTimeUs, flags)
               }
            } catch (codecError: RuntimeException) {
               val errorRef = codecWrapper.d

               while (!errorRef.compareAndSet(null, codecError)) {
                  if (errorRef.get() != null) {
                     break
                  }
               }
            }
         }
      } else {
         val holder = message.obj as J0.e_2
         bufferInfoHolder = holder
         val index: Int = holder.a
         val size: Int = holder.b
         val presentationTimeUs: Long = holder.d
         val flags: Int = holder.e

         try {
            codecWrapper.a.queueInputBuffer(index, 0, size, presentationTimeUs, flags)
         } catch (codecError: RuntimeException) {
            val errorRef = codecWrapper.d

            while (!errorRef.compareAndSet(null, codecError)) {
               if (errorRef.get() != null) {
                  break
               }
            }
         }
      }

      // Only codes 1 and 2 pass their holder to J0.f_2.e, and they do so even when queueing threw.
      if (bufferInfoHolder != null) {
         J0.f_2.e(bufferInfoHolder)
      }
   }

   // Mode 0 answers snapshot requests for the service, mode 1 drives the codec queue,
   // any other mode dispatches dialog button messages.
   override fun handleMessage(message: Message) {
      when(this.mode.toInt()) {
         0 -> {
            if (message.what == 1) {
               val service: PttAudioService = this.target as PttAudioService
               service.reconcilePreparedSnapshot()
               service.update()
               // The snapshot is copied under the lock so the reply cannot see later changes to
               // latestSnapshot.
               val snapshot: Bundle? = synchronized(service.snapshotLock) {
                  val latest = service.latestSnapshot
                  if (latest != null) Bundle(latest) else null
               }

               if (snapshot != null) {
                  snapshot.putBoolean("directSnapshot", true)

                  // With no replyTo nothing is sent, and send failures are dropped.
                  runCatching {
                     val replyTo = message.replyTo
                     if (replyTo != null) {
                        val reply: Message = Message.obtain(null, 2)
                        reply.data = snapshot
                        replyTo.send(reply)
                     }
                  }
               }
            }
         }
         1 -> handleCodecMessage(message)
         else -> when(message.what) {
            -3, -2, -1 -> (message.obj as DialogInterface.OnClickListener).onClick(
               (this.target as WeakReference<*>).get() as DialogInterface?, message.what
            )
            // what 1 dismisses the dialog carried in obj.
            1 -> (message.obj as DialogInterface).dismiss()
            else -> {}
         }
      }
   }
}
