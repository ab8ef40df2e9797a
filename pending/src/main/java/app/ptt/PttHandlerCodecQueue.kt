package app.ptt

import android.os.Bundle
import android.os.Message

// Mode 1 of PttHandler: media3's codec input queue (AsynchronousMediaCodecBufferEnqueuer and its
// MessageParams, written here under their shrunk names J0.f_2 and J0.e_2). Those classes are
// package-private in media3, so this part cannot compile in the app and stays out of the build
// (see README). Nothing constructs a PttHandler in mode 1.
   /**
    * what 1 queues a plain input buffer, 2 a secure one, 3 calls e.c(), and 4 applies a Bundle of
    * parameters. Any other code is recorded as an error.
    */
   fun PttHandler.handleCodecMessage(message: Message) {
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

