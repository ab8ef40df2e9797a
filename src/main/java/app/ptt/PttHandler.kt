/*
 * A Handler whose behavior is fixed by its mode. Mode 0 treats target as a PttAudioService and
 * answers what == 1 with a reply whose what is 2, carrying a copy of the latest snapshot. Every
 * other mode, including 2 from the no-arg constructor, treats target as a WeakReference to a
 * dialog. In those modes, button codes -1 to -3 go to the OnClickListener in obj, and what == 1
 * dismisses the DialogInterface in obj.
 */
package app.ptt

import android.content.DialogInterface
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.os.Message
import java.lang.ref.WeakReference
import net.cyvivan.sibaruga.pttapp.PttAudioService

class PttHandler : Handler {
   val mode: Int
   var target: Any? = null

   constructor() : super() {
      this.mode = 2
   }

   constructor(target: Any?, looper: Looper, mode: Int) : super(looper) {
      this.mode = mode
      this.target = target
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
               // Copying under snapshotLock keeps the flag added below out of the shared
               // latestSnapshot.
               val snapshot: Bundle? = synchronized(service.snapshotLock) {
                  val latest = service.latestSnapshot
                  if (latest != null) Bundle(latest) else null
               }

               if (snapshot != null) {
                  snapshot.putBoolean("directSnapshot", true)

                  // Send failures, such as a dead reply Messenger, are dropped.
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
         else -> when(message.what) {
            -3, -2, -1 -> (message.obj as DialogInterface.OnClickListener).onClick(
               (this.target as WeakReference<*>).get() as DialogInterface?, message.what
            )
            1 -> (message.obj as DialogInterface).dismiss()
            else -> {}
         }
      }
   }
}
